/*
 * Receives tournament lists from the data source, closes the drawer and rebuilds its tournament
 * rows through populateDrawer. The loading flag is ignored, so every delivery rebuilds the drawer.
 */
package com.drabeza.golapp.ui.dashboard;

import android.support.design.widget.NavigationView;
import android.view.Gravity;

import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.ment.golapp.lite.R;

import java.util.List;

class TournamentsLoadedCallback implements ResultCallback<List<TournamentDto>> {
    final DashboardFragment owner;

    TournamentsLoadedCallback(DashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean loading, List<TournamentDto> result) {
        owner.drawerLayout.closeDrawer(Gravity.LEFT);
        // Needs the fragment's view, which exists while the subscription is active between
        // onResume and onPause.
        NavigationView navigationView = (NavigationView) owner.getView().findViewById(R.id.nav_view);
        owner.populateDrawer(navigationView, result);
    }
}
