/*
 * Broadcast receiver that, on each broadcast, checks whether the network is available and passes
 * the true or false result to the dashboard's callbacks.
 */
package com.drabeza.golapp.ui.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabeza.util.AppUtils;

class GameDashboardConnectivityReceiver extends BroadcastReceiver {

    final GameDashboardActivity activity;

    GameDashboardConnectivityReceiver(GameDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean internetAvailable = AppUtils.isNetworkAvailable(context);
        // When callbacks is null the change is dropped and nothing is kept for later.
        if (activity.callbacks != null) {
            activity.callbacks.updateConnection(internetAvailable);
        }
    }
}
