package com.drabeza.golapp.ui.dashboard.week.gamedetail;

/**
 * Stores values under the keys injectArguments reads. A key renamed here must change there too.
 */
public class GameDetailFragmentBuilder extends c.a.a.a.b_2<GameDetailFragmentBuilder, GameDetailFragment> {

  /**
   * Always builds the injectable subclass, which reads these arguments.
   */
  public GameDetailFragment build() {
    final GameDetailFragment fragment = new InjectableGameDetailFragment();
    fragment.setArguments(this.a);
    return fragment;
  }

  public GameDetailFragmentBuilder setWeekIndex(int weekIndex) {
    this.a.putInt("mWeekIndex", weekIndex);
    return this;
  }

  public GameDetailFragmentBuilder setGameId(String gameId) {
    this.a.putString("mGameId", gameId);
    return this;
  }

  public GameDetailFragmentBuilder setTournamentId(String tournamentId) {
    this.a.putString("mTournamentId", tournamentId);
    return this;
  }

}
