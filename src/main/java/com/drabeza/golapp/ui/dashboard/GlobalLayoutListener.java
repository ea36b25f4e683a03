/*
 * Waits for a layout pass in which the toolbar contains the notification settings action view,
 * then unregisters itself and posts the tooltip to the fragment's main handler.
 */
package com.drabeza.golapp.ui.dashboard;

import android.view.View;
import android.view.ViewTreeObserver;

import com.ment.golapp.lite.R;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DashboardFragment owner;

    GlobalLayoutListener(DashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        View view = owner.toolbar.findViewById(R.id.action_notification_settings);
        if (view != null) {
            owner.unregisterLayoutListener();
            // Posting defers the tooltip until after the current layout pass completes.
            owner.handler.post(new TooltipPostRunnable(this, view));
        }
    }
}
