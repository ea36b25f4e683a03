/*
 * Supplies the single application-wide NotificationHistory, created on first request with the
 * application context. initDependencies copies that context into the inherited field before
 * calling init, because init needs it to open the store.
 */
package com.drabeza.golapp.notification;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedNotificationHistory extends NotificationHistory
{

    private SharedNotificationHistory(Context context)
    {
        appContext = context;
    }

    public static SharedNotificationHistory getInstance(Context context)
    {
        if(instance == null)
        {
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SharedNotificationHistory(context.getApplicationContext());
            instance.initDependencies();
            OnViewChangedNotifier.replaceNotifier(previous);
        }
        return instance;
    }

    private void initDependencies()
    {
        context = appContext;
        init();
    }

    private static SharedNotificationHistory instance;
    private Context appContext;
}
