/*
 * Splash screen that waits until the data source has tournaments, then hands off to the game
 * dashboard. onCreate starts a week validation; if tournaments are already cached it opens the
 * dashboard at once, otherwise it shows the splash layout and subscribes tournamentListener, which
 * flips the ViewSwitcher between progress and error or opens the dashboard. While the screen is
 * resumed, a connectivity receiver validates again when the network is up or shows a no-internet
 * error, and forceUpdateListener shows the force-update prompt.
 */
package com.drabeza.golapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drabeza.update.ForceUpdateChecker;
import com.drabeza.golapp.analytics.AnalyticsTracker;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.DataSourceListener;
import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.ui.dashboard.GameDashboardActivity;
import com.drabeza.util.AppUtils;
import com.ment.golapp.lite.R;

import java.util.List;

public class LoadingActivity extends AppCompatActivity {
    /**
     * dataLoader and eventTracker are set only by a subclass, and must be set before onCreate
     * or onStart run.
     */
    DataSource dataLoader;
    /**
     * A new receiver is created in each onResume and unregistered and cleared in onPause, so at
     * most one is registered at a time.
     */
    private BroadcastReceiver connectivityReceiver;
    AnalyticsTracker eventTracker;
    /**
     * Created lazily by getForceUpdateChecker and stays null until a prompt is first needed.
     */
    private ForceUpdateChecker forceUpdateChecker;

    private ResultCallback<List<TournamentDto>> tournamentListener = new ResultCallback<List<TournamentDto>>() {
        @Override
        public void onResult(boolean loading, List<TournamentDto> result) {
            // While loading, child 0 (the progress) shows. Once loaded, a list opens the
            // dashboard; only a null result shows the connection error.
            if (loading) {
                final ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.view_switcher);
                switcher.setDisplayedChild(0);
            } else if (result != null) {
                openDashboard();
            } else {
                showError(getString(R.string.error_connection_error));
            }
        }
    };

    /**
     * Set on the data source only between onResume and onPause, so the force-update prompt appears
     * only while this screen is in the foreground.
     */
    private DataSourceListener forceUpdateListener = new DataSourceListener() {
        @Override
        public void onChanged() {
            getForceUpdateChecker().showForceUpdate(getSupportFragmentManager());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on both branches, so even a start with cached tournaments validates the current
        // week again.
        dataLoader.validateCurrentWeek();
        List<TournamentDto> tournaments = dataLoader.getTournaments();
        if (tournaments != null) {
            // The splash layout is never set on this path; the activity goes straight to the
            // dashboard and finishes.
            openDashboard();
        } else {
            setContentView(R.layout.splash);
            // Subscribed only after setContentView, because the listener's callbacks look up
            // view_switcher in the splash layout.
            dataLoader.subscribeTournaments(tournamentListener);
        }
    }

    /**
     * The first call creates the checker with this activity as its context; later calls reuse the
     * same instance.
     */
    final ForceUpdateChecker getForceUpdateChecker() {
        if (forceUpdateChecker == null) {
            forceUpdateChecker = new ForceUpdateChecker(this);
        }
        return forceUpdateChecker;
    }

    /**
     * The retry button exists only in the splash layout, where tournamentListener is subscribed,
     * so the result of this new validation can still reach it.
     */
    void onRetryClick(View view) {
        dataLoader.validateCurrentWeek();
    }

    void onRetryLongClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        dataLoader.setListener(forceUpdateListener);
        // On each broadcast the network is checked: when it is available the week is validated
        // again, otherwise the no-internet message is shown.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppUtils.isNetworkAvailable(LoadingActivity.this)) {
                    dataLoader.validateCurrentWeek();
                } else {
                    showNoInternet();
                }
            }
        };
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventTracker.trackStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventTracker.trackEnd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dataLoader.removeListener(forceUpdateListener);
        // Balances the registration made in onResume.
        unregisterConnectivityReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed here as well as in onPause; unsubscribing stops tournament
        // callbacks from touching this activity's views after it is destroyed.
        dataLoader.removeListener(forceUpdateListener);
        dataLoader.unsubscribeTournaments(tournamentListener);
    }

    private void unregisterConnectivityReceiver() {
        // The null check keeps a repeated call, or a call with nothing registered, from passing a
        // stale receiver to unregisterReceiver.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    final void showNoInternet() {
        showError(getString(R.string.no_internet_connection));
    }

    final void openDashboard() {
        startActivity(GameDashboardActivity.newIntent(this));
        // finish takes the loading screen off the back stack, so back from the dashboard does not
        // return here.
        finish();
    }

    /**
     * Child 1 of the switcher is the error panel; this needs the splash layout to be set so both
     * views can be found.
     */
    private void showError(String reason) {
        final ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        switcher.setDisplayedChild(1);
        ((TextView) findViewById(R.id.error_reason)).setText(reason);
    }
}
