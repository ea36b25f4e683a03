/*
 * Builds an auto-cancelling notification with a title, text and tap intent, plus a cyan light
 * blinking 300 ms on and 1000 ms off. Platform defaults are picked by three flags, and the result
 * is returned as a builder for the caller to extend.
 */
package com.drabeza.notifications.backoff;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

public class NotificationBuilder {
    public static final NotificationCompat.Builder create(
            Context context, String contentTitle, String contentText,
            boolean sound, boolean vibrate, boolean lights,
            PendingIntent pendingIntent) {
        // For example, sound and lights true with vibrate false give DEFAULT_SOUND |
        // DEFAULT_LIGHTS; all three false give 0, meaning no defaults.
        int flags = sound ? Notification.DEFAULT_SOUND : 0;
        flags |= vibrate ? Notification.DEFAULT_VIBRATE : 0;
        flags |= lights ? Notification.DEFAULT_LIGHTS : 0;

        return new NotificationCompat.Builder(context)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLights(Color.CYAN, 300, 1000)
                .setDefaults(flags);
    }
}
