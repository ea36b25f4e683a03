package com.drabeza.golapp.ui.dashboard;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import c.a.a.c.a_2;
import c.a.a.c.c_2;
import c.a.a.d;

import com.drabeza.golapp.analytics.AnalyticsTrackerImpl;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.CredentialStoreSingleton;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.golapp.notification.LiveGameEventNotifier;
import com.drabeza.golapp.notification.SharedNotificationHistory;

/**
 * Supplies the dashboard's dependencies before its onCreate, and moves event toasts onto the main
 * thread.
 */
public final class DashboardActivity_ extends GameDashboardActivity implements a_2 {
    private final c_2 viewHelper = new c_2();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value c_2.a returns here is handed back after super.onCreate, so the earlier one is
        // in place again.
        c_2 previousScope = c_2.a(viewHelper);
        // Must run before super.onCreate so the parent finds every field set.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousScope);
    }

    private void initDependencies(Bundle savedInstanceState) {
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        dataSource = AsyncDataSource.getInstance(this);
        eventTracker = AnalyticsTrackerImpl.create(this);
        tournamentRepository = CredentialStoreSingleton.getInstance(this);
        notifications = SharedNotificationHistory.getInstance(this);
        notificationHelper = LiveGameEventNotifier.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set so views can be looked up.
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (d.a() < 5 &&
                keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showGameEventToast(final GameEventDto event) {
        // Posting runs the parent's toast on the main thread, whichever thread delivers the event;
        // it runs later, not before this method returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DashboardActivity_.super.showGameEventToast(event);
            }
        });
    }
}
