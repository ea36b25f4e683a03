package com.drabeza.golapp.ui.dashboard;

import com.drabeza.golapp.datasource.LoginListener;

class GameDashboardLoginListener implements LoginListener {

    final GameDashboardActivity activity;

    GameDashboardLoginListener(GameDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginRequested() {
        // Shows the login dialog whenever login is requested.
        activity.getFilterHelper().showLogin(activity.getSupportFragmentManager());
    }
}
