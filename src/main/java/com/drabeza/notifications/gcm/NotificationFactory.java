/*
 * Turns a received message bundle into a notification to show, or null.
 */
package com.drabeza.notifications.gcm;

import android.content.Context;
import android.os.Bundle;

public interface NotificationFactory {
    public NotificationResult createNotification(Context context, Bundle data);
}
