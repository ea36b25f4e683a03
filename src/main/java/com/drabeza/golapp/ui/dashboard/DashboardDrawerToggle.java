/*
 * Drawer toggle that defers a tournament switch until the drawer has fully closed. A tournament
 * click stores the tournament here, and the close callback passes its id to the fragment's data
 * source once, then clears it.
 */
package com.drabeza.golapp.ui.dashboard;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.ment.golapp.lite.R;

class DashboardDrawerToggle extends ActionBarDrawerToggle {
    private TournamentDto pendingTournament;
    final DashboardFragment owner;

    public DashboardDrawerToggle(
            DashboardFragment owner,
            Activity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.owner = owner;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // Null means no switch was requested, for example when the drawer was just dismissed.
        // Clearing after use keeps a later plain close from selecting the same tournament again.
        if(pendingTournament != null) {
            owner.dataSource.selectTournament(pendingTournament.getId());
            pendingTournament = null;
        }
    }

    public void setPendingTournament(TournamentDto tournament) {
        pendingTournament = tournament;
    }
}
