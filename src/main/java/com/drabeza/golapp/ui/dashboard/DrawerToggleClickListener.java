/*
 * Toolbar title click handler that first hides the activity's notification toast, then reads the
 * fragment's drawer state on each click and opens the left drawer if it is closed or closes it if
 * it is open.
 */
package com.drabeza.golapp.ui.dashboard;

import android.view.Gravity;
import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
    final DashboardFragment owner;

    DrawerToggleClickListener(DashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GameDashboardActivity activity = (GameDashboardActivity) owner.getActivity();
        activity.hideNotificationToast();
        if (owner.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            owner.drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            owner.drawerLayout.openDrawer(Gravity.LEFT);
        }
    }
}
