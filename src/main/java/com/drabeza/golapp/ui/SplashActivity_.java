package com.drabeza.golapp.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import c.a.a.c.a_2;
import c.a.a.c.b_2;
import c.a.a.c.c_2;
import c.a.a.d;

import com.drabeza.golapp.analytics.AnalyticsTrackerImpl;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.ment.golapp.lite.R;

/**
 * Supplies the dependencies LoadingActivity reads and binds the retry button once a layout is set.
 */
public final class SplashActivity_ extends LoadingActivity
        implements a_2, b_2 {

    private final c_2 viewHelper = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value c_2.a returns here is handed back after super.onCreate, so the earlier one is
        // in place again.
        c_2 previousScope = c_2.a(viewHelper);
        // Must run before super.onCreate, because LoadingActivity.onCreate uses dataLoader at
        // once.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousScope);
    }

    private void initDependencies(Bundle savedInstanceState) {
        c_2.a((b_2) this);
        lifecycleHelper = AnalyticsTrackerImpl.create(this);
        dataLoader = AsyncDataSource.getInstance(this);
    }



    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set, so a(a_2) can find retry_button; the same applies to the
        // other two overloads.
        viewHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a((a_2) this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event still goes on to super after onBackPressed.
        if (d.a() < 5 &&
                keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void a(a_2 hasViews) {
        View view = hasViews.findViewById(R.id.retry_button);
        // Null when the current layout has no retry button; then nothing is bound.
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
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

}
