/*
 * Creates GameDetailFragment instances as InjectableGameDetailFragment, with the ids stored in the
 * arguments bundle. The key strings must match the ones injectArguments reads, or the fragment's
 * ids stay unset.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import org.androidannotations.api.builder.FragmentBuilder;

public class GameDetailFragmentBuilder extends FragmentBuilder<GameDetailFragmentBuilder, GameDetailFragment> {

  public GameDetailFragment build() {
    final GameDetailFragment fragment = new InjectableGameDetailFragment();
    fragment.setArguments(this.args);
    return fragment;
  }

  public GameDetailFragmentBuilder setWeekIndex(int weekIndex) {
    this.args.putInt("mWeekIndex", weekIndex);
    return this;
  }

  public GameDetailFragmentBuilder setGameId(String gameId) {
    this.args.putString("mGameId", gameId);
    return this;
  }

  public GameDetailFragmentBuilder setTournamentId(String tournamentId) {
    this.args.putString("mTournamentId", tournamentId);
    return this;
  }

}
