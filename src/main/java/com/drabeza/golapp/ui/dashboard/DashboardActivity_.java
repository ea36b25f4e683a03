/*
 * Concrete game dashboard that supplies GameDashboardActivity's services before its onCreate and
 * moves game-event toasts onto the main thread. onCreate installs its own view-change notifier,
 * fills the six dependency fields, runs the parent onCreate and then puts back the earlier
 * notifier. Every setContentView overload reports the new layout to that notifier.
 */
package com.drabeza.golapp.ui.dashboard;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.drabeza.golapp.analytics.AnalyticsTrackerImpl;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.CredentialStoreSingleton;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.golapp.notification.LiveGameEventNotifier;
import com.drabeza.golapp.notification.SharedNotificationHistory;

public final class DashboardActivity_ extends GameDashboardActivity implements HasViews {
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so whatever is posted to it runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value replaceNotifier returns here is handed back after super.onCreate, so the
        // earlier one is in place again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Runs first so that all of these fields are set before the parent's onCreate runs.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void initDependencies(Bundle savedInstanceState) {
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        dataSource = AsyncDataSource.getInstance(this);
        eventTracker = AnalyticsTrackerImpl.create(this);
        credentialStore = CredentialStoreSingleton.getInstance(this);
        notifications = SharedNotificationHistory.getInstance(this);
        notificationHelper = LiveGameEventNotifier.getInstance(this);
    }

    @Override
    public View findViewById(int id) {
        // HasViews asks for the plain View form of the activity's generic lookup.
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same pre-ECLAIR back-key routing as the splash screen.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR &&
                keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showGameEventToast(final GameEventDto event) {
        // Posting lets callers on any thread request a toast; the parent's version then runs on
        // the UI thread after this call has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches GameDashboardActivity's implementation; a plain
                // call would re-enter this override and post again without end.
                DashboardActivity_.super.showGameEventToast(event);
            }
        });
    }
}
