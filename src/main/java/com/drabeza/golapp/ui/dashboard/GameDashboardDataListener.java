package com.drabeza.golapp.ui.dashboard;

import com.drabeza.golapp.datasource.DataSourceListener;

class GameDashboardDataListener implements DataSourceListener {

    final GameDashboardActivity activity;

    GameDashboardDataListener(GameDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // Every data change reopens the force-update prompt.
        activity.getFilterHelper().showForceUpdate(activity.getSupportFragmentManager());
    }
}
