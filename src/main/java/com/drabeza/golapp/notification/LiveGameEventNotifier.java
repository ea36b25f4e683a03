/*
 * Supplies one lazily created, process-wide GameEventNotifier wired to the app's shared data
 * source, notification history and notification settings. getInstance builds it once from the
 * application context and fills the three inherited fields before returning it.
 */
package com.drabeza.golapp.notification;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.notificationsettings.SharedNotificationSettings;

public final class LiveGameEventNotifier extends GameEventNotifier
{

    private LiveGameEventNotifier(Context context)
    {
        this.context = context;
    }

    public static LiveGameEventNotifier getInstance(Context context)
    {
        if(instance == null)
        {
            // The current view-change notifier is detached while the instance is built and
            // restored afterwards, as in SharedNotificationHistory.
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept because the singleton outlives any activity.
            instance = new LiveGameEventNotifier(context.getApplicationContext());
            instance.initDependencies();
            OnViewChangedNotifier.replaceNotifier(previous);
        }
        return instance;
    }

    private void initDependencies()
    {
        repository = AsyncDataSource.getInstance(context);
        history = SharedNotificationHistory.getInstance(context);
        settings = SharedNotificationSettings.getInstance(context);
    }

    private static LiveGameEventNotifier instance;
    private Context context;
}
