/*
 * Pairs a notification with the id passed to notify; reusing an id replaces the notification
 * already shown.
 */
package com.drabeza.notifications.gcm;

import android.app.Notification;

public class NotificationResult {
    public NotificationResult(int id, Notification notification) {
        this.id = id;
        this.notification = notification;
    }

    public int id;
    public Notification notification;
}
