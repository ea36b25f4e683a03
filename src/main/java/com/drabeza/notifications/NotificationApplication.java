package com.drabeza.notifications;

import android.content.Context;

/**
 * Implemented by the Application; NotificationHost casts the application context to this type.
 */
public interface NotificationApplication {
    com.drabeza.notifications.gcm.NotificationFactory getGcmFactory();
    RegistrationStore getRegistrationStore();

    Tracker createTracker(Context context);
}
