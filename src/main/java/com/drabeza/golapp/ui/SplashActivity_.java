/*
 * Concrete loading screen that fills in LoadingActivity's data source and analytics tracker and
 * binds the retry button through the AndroidAnnotations view-change notifier. During onCreate it
 * installs its own notifier, sets the dependencies and registers itself as a listener, then runs
 * LoadingActivity's onCreate. Each setContentView overload notifies that notifier, which calls
 * onViewChanged to attach the click and long-click handlers to retry_button.
 */
package com.drabeza.golapp.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.drabeza.golapp.analytics.AnalyticsTrackerImpl;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.ment.golapp.lite.R;

public final class SplashActivity_ extends LoadingActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value replaceNotifier returns here is handed back after super.onCreate, so the
        // earlier one is in place again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Must come before super.onCreate, which uses dataLoader right away; the listener
        // registered here lands on this activity's notifier because it was installed just above.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventTracker = AnalyticsTrackerImpl.create(this);
        dataLoader = AsyncDataSource.getInstance(this);
    }



    @Override
    public View findViewById(int id) {
        // HasViews asks for the plain View form of the activity's generic lookup.
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set, so onViewChanged can find retry_button; the same applies to
        // the other two overloads.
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
        // Below ECLAIR, a first back press is routed to onBackPressed by hand; the default key
        // handling still runs afterwards.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR &&
                keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // retry_button may be missing from the current layout, so binding is skipped when the
        // lookup returns null.
        View view = hasViews.findViewById(R.id.retry_button);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onRetryClick(view);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    onRetryLongClick(view);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
    }

}
