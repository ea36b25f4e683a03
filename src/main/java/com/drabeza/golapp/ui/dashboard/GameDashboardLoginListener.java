package com.drabeza.golapp.ui.dashboard;

import com.drabeza.golapp.datasource.LoginListener;

class GameDashboardLoginListener implements LoginListener {

    final GameDashboardActivity activity;

    GameDashboardLoginListener(GameDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginRequested() {
        // The server says this version should be updated: the suggestion is offered.
        activity.getForceUpdateChecker().showSuggestUpdate(activity.getSupportFragmentManager());
    }
}
