package com.drabeza.golapp.ui.dashboard;

import com.drabeza.golapp.datasource.DataSourceListener;

class GameDashboardDataListener implements DataSourceListener {

    final GameDashboardActivity activity;

    GameDashboardDataListener(GameDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // The server says this version must be updated: the force-update prompt is shown.
        activity.getForceUpdateChecker().showForceUpdate(activity.getSupportFragmentManager());
    }
}
