/*
 * Holder that buildNotificationData fills and buildNotification reads: texts, expanded lines,
 * optional large icon and grouping flag.
 */
package com.drabeza.golapp.notification;

import android.graphics.Bitmap;

class NotificationData
{

    NotificationData(GameEventNotifier gameeventnotifier)
    {
        owner = gameeventnotifier;
    }

    CharSequence lines[];
    String title;
    String message;
    boolean grouped;
    Bitmap largeIcon;
    final GameEventNotifier owner;
}
