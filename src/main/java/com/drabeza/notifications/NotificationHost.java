/*
 * Finds the app-wide notification setup from any context by casting its application context, and
 * throws a RuntimeException if the application does not implement NotificationApplication.
 */
package com.drabeza.notifications;

import android.content.Context;

public class NotificationHost {
    public static NotificationApplication from(Context context) {
        Context appContext = context.getApplicationContext();
        if(!(appContext instanceof NotificationApplication)){
            throw new RuntimeException("Application must implement NotificationApplication");
        }

        return (NotificationApplication) appContext;
    }
}
