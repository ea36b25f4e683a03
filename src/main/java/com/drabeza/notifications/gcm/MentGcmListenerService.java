package com.drabeza.notifications.gcm;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.drabeza.notifications.NotificationHost;
import com.google.android.gms.gcm.GcmListenerService;

public class MentGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // The sender in from is not checked, so every message goes to the factory.
        showNotification(data);
    }

    /**
     * Create and show a notification for the received GCM message, if the
     * factory builds one.
     *
     * @param data GCM message received.
     */
    private void showNotification(Bundle data) {
        NotificationFactory notificationFactory = NotificationHost.from(this).getGcmFactory();

        NotificationResult result = notificationFactory.createNotification(this, data);

        // A null result means the factory chose not to notify. Reusing an id replaces the earlier
        // notification.
        if(result != null) {
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(result.id, result.notification );
        }
    }

}
