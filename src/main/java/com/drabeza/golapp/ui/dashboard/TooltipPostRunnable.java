/*
 * Task posted by GlobalLayoutListener. It shows the notification tutorial tooltip for the captured
 * view, reaching the fragment through the listener's owner.
 */
package com.drabeza.golapp.ui.dashboard;

import android.view.View;

class TooltipPostRunnable implements Runnable {
    final GlobalLayoutListener owner;
    final View view;

    TooltipPostRunnable(GlobalLayoutListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.owner.showNotificationTutorial(view);
    }
}
