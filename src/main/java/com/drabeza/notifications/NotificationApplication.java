/*
 * Implemented by the Application to supply the factory, token store and per-run trackers that the
 * notification services use.
 */
package com.drabeza.notifications;

import android.content.Context;

import com.drabeza.notifications.gcm.NotificationFactory;

public interface NotificationApplication {
    NotificationFactory getGcmFactory();
    RegistrationStore getRegistrationStore();

    Tracker createTracker(Context context);
}
