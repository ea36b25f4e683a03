/*
 * Handles a tap on a tournament row in the drawer. It closes the drawer, cancels that tournament's
 * notification and moves the check mark right away.
 */
package com.drabeza.golapp.ui.dashboard;

import android.view.Gravity;
import android.view.View;

import com.drabeza.golapp.datasource.rest.dto.TournamentDto;

class TournamentClickListener implements View.OnClickListener {
    final  TournamentDto tournament;
    final DashboardFragment owner;

    TournamentClickListener(DashboardFragment owner, TournamentDto tournament) {
        this.owner = owner;
        this.tournament = tournament;
    }

    @Override
    public void onClick(View view) {
        owner.drawerLayout.closeDrawer(Gravity.LEFT);
        // The tournament is queued rather than selected now; DashboardDrawerToggle.onDrawerClosed
        // selects it once the close finishes.
        owner.drawerToggle.setPendingTournament(tournament);
        GameDashboardActivity activity = (GameDashboardActivity) owner.getActivity();
        activity.cancelNotification(tournament.getId());
        owner.highlightTournament(tournament.getId());
    }
}
