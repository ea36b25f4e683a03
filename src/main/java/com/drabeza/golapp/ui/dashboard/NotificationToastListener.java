/*
 * Receives the callbacks NotificationToast makes: open and close on each visibility change, and a
 * click, with the shown bundle, after the banner hides.
 */
package com.drabeza.golapp.ui.dashboard;

import android.os.Bundle;

/**
 * Hears the in-app event banner open, close and get clicked.
 */
public interface NotificationToastListener {
    void onToastOpen();

    void onToastClose();

    void onToastClick(Bundle metaData);
}
