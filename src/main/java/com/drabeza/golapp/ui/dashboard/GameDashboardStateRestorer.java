/*
 * Restores the dashboard from saved state by adding the tournaments fragment again and selecting
 * the saved tournament.
 */
package com.drabeza.golapp.ui.dashboard;

import android.os.Bundle;
import android.os.Parcelable;

class GameDashboardStateRestorer implements StateRestorable {

    final GameDashboardActivity activity;

    GameDashboardStateRestorer(GameDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void restoreState(Parcelable inState) {
        // inState must be a Bundle; a missing tournament_id key gives null, which is passed to
        // selectTournament unchanged.
        Bundle restoredState = (Bundle) inState;
        final String tournamentId = restoredState.getString("tournament_id");
        activity.addTournamentsFragment(activity.getSupportFragmentManager());
        activity.dataSource.selectTournament(tournamentId);

    }
}
