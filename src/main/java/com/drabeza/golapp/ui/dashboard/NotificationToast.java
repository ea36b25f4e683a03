/*
 * show and hide switch the view between VISIBLE and GONE and tell the listener only when the
 * visibility actually changes. metaData always holds the bundle from the last show or restore.
 * saveState and restoreState carry it, along with the visibility, across recreation.
 */
package com.drabeza.golapp.ui.dashboard;

import android.os.Bundle;
import android.view.View;

/**
 * In-app event banner: the view that holds the event's texts, shown and hidden by visibility. A
 * click hides it and hands its metaData to the listener.
 */
public class NotificationToast {
    private final View view;
    private final NotificationToastListener listener;
    private Bundle metaData;

    public NotificationToast(View view, NotificationToastListener listener) {
        this.view = view;
        this.listener = listener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before hide, so the listener gets the bundle of the banner that was
                // clicked.
                Bundle clicked = metaData;
                hide(true);
                NotificationToast.this.listener.onToastClick(clicked);
            }
        });
    }

    public void show(boolean animate, Bundle metaData) {
        // Replaced even when the banner is already visible, so a second show changes the data a
        // click passes on without firing onToastOpen again.
        this.metaData = metaData;
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            listener.onToastOpen();
        }
    }

    public void hide(boolean animate) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            listener.onToastClose();
        }
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("notification_toast_visible", view.getVisibility() == View.VISIBLE);
        outState.putBundle("notification_toast_meta", metaData);
    }

    public void restoreState(Bundle inState) {
        metaData = inState.getBundle("notification_toast_meta");
        // Visibility is set directly, so no open or close callback fires on restore.
        view.setVisibility(inState.getBoolean("notification_toast_visible") ? View.VISIBLE : View.GONE);
    }
}
