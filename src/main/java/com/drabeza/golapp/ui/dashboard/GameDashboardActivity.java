/*
 * Hosts the game dashboard screen, tying the data source, the game-event notifier, a connectivity
 * receiver, the ad banner and the app-rating prompt to the activity lifecycle, and opening overlay
 * fragments above the dashboard fragment. Listeners are attached in onResume and detached in
 * onPause, with the data-source ones detached again in onDestroy, so they are active only between
 * resume and pause. Extras from a tapped notification are merged into the activity intent by
 * onNewIntent and consumed in onResume by handleIntentExtras, which switches tournament and week
 * and then opens game detail or notification settings. showGameEventToast fills the in-app toast
 * for a game event, and a tap on that toast can switch the selected tournament. An optional
 * DashboardCallbacks object gets the first say on week selection, drawer sync, back presses and
 * menu items.
 */
package com.drabeza.golapp.ui.dashboard;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.drabeza.activity.BaseActivity;
import com.drabeza.ads_interface.AdBannerView;
import com.drabeza.golapp.analytics.AnalyticsTracker;
import com.drabeza.golapp.datasource.CredentialStore;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.DataSourceListener;
import com.drabeza.golapp.datasource.LoginListener;
import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.golapp.datasource.rest.dto.PositionDto;
import com.drabeza.golapp.datasource.rest.dto.TeamDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.notification.GameEventNotifier;
import com.drabeza.golapp.notification.NotificationHistory;
import com.drabeza.golapp.ui.dashboard.debug.DebugFragment;
import com.drabeza.golapp.ui.dashboard.settings.notifications.NotificationSettingsFragment;
import com.drabeza.golapp.ui.dashboard.stats.StatsFragment;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.GameDetailFragment;
import com.drabeza.golapp.ui2.ImageManager;
import com.drabeza.notifications.RegistrationIntentService;
import com.drabeza.notifications.events.EventListener;
import com.drabeza.rater.AppRater;
import com.drabeza.rater.dialog.RaterListener;
import com.drabeza.rest.agent.AppAgentHeaderFactory;
import com.drabeza.update.ForceUpdateChecker;
import com.ment.golapp.lite.R;

import java.util.List;

public class GameDashboardActivity extends BaseActivity implements RaterListener {

    /**
     * These package-private collaborators are not created here; they must be set before onCreate,
     * which dereferences credentialStore, notifications and dataSource directly.
     */
    DataSource dataSource;
    NotificationManager notificationManager;
    GameEventNotifier notificationHelper;
    NotificationHistory notifications;
    AnalyticsTracker eventTracker;
    CredentialStore credentialStore;
    private NotificationToast notificationToast;
    private static String GAME_DETAIL_TAG = "game_detail";
    private ForceUpdateChecker forceUpdateChecker;
    private AppRater appRater;
    /**
     * May be null at any point, so every use below is null-checked.
     */
    DashboardCallbacks callbacks;
    private static String SHARE_URL = "http://share.example/app";

    public static Intent newIntent(Context context) {
        // Builds an explicit intent for DashboardActivity_, not for this class itself.
        return new Intent(context, DashboardActivity_.class);
    }

    public void setCallbacks(DashboardCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background, so the layout alone paints the screen behind the
        // fragments.
        getWindow().setBackgroundDrawable(null);
        Crashlytics.getInstance().core.setUserIdentifier(credentialStore.getUserId());
        // Crash reports are tagged with the stored user id and with the text of the app-agent
        // header built for this context.
        Crashlytics.getInstance().core.setUserName(AppAgentHeaderFactory.createHeader(this).toString());

        // Pending notification history is cleared on each creation, including recreation after a
        // configuration change.
        notifications.clear();
        dataSource.requestTournamentIfMissing();
        notificationToast = new NotificationToast(findViewById(R.id.notification_toast), toastListener);
        // Counts every onCreate as a launch, so a rotation also increments the count that
        // showIfDue later checks.
        getAppRater().incrementLaunchCount();
    }

    @Override
    protected Fragment createFragment() {
        return DashboardFragment.newInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with trackEnd in onStop, so each visible period is reported as one start and one
        // end.
        eventTracker.trackStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventTracker.trackEnd();
    }

    public void hideNotificationToast() {
        notificationToast.hide(false);
    }

    //region Listeners

    private NotificationToastListener toastListener = new NotificationToastListener() {

        @Override
        public void onToastOpen() {}

        @Override
        public void onToastClose() {}

        @Override
        public void onToastClick(Bundle extras) {
            // The tournament_id key matches the metadata that showGameEventToast attaches when the
            // event belongs to another tournament; a click without it changes nothing.
            if (extras != null && extras.containsKey("tournament_id")) {
                dataSource.selectTournament(extras.getString("tournament_id"));
            }
        }
    };

    /**
     * These listeners are built once with this activity and registered and removed as the same
     * instances, which is what lets onPause and onDestroy detach exactly what onResume attached.
     */
    private DataSourceListener forceUpdateListener = new GameDashboardDataListener(this);

    private LoginListener suggestUpdateListener = new GameDashboardLoginListener(this);

    private ResultCallback<List<PositionDto>> positionsListener = new GameDashboardPositionsListener(this);

    private EventListener eventListener = new GameDashboardNotificationListener(this);

    private BroadcastReceiver connectivityReceiver = new GameDashboardConnectivityReceiver(this);

    //endregion

    private AppRater getAppRater() {
        // Created on first use and kept, so preventFutureShows acts on the same helper that showed the
        // prompt.
        if (appRater == null) {
            appRater = new AppRater(this);
        }
        return appRater;
    }

    final ForceUpdateChecker getForceUpdateChecker() {
        if (forceUpdateChecker == null) {
            // Created lazily on first call and then reused for the life of the activity.
            forceUpdateChecker = new ForceUpdateChecker(this);
        }
        return forceUpdateChecker;
    }

    //region Activity Lifecycle

    public void cancelNotification(String tournamentId) {
        if (tournamentId != null) {
            // The tournament id doubles as the notification id, so "12" cancels notification 12;
            // an id that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, and null is skipped.
            notificationManager.cancel(Integer.valueOf(tournamentId));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        notificationToast.saveState(outState);
        // Stored under the same tournament_id key the toast click handler reads.
        outState.putString("tournament_id", dataSource.getSelectedTournamentId());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        notificationToast.restoreState(savedInstanceState);
        // Toast state is restored before the restorer object is given the same bundle.
        new GameDashboardStateRestorer(this).restoreState(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (callbacks != null) {
            // Runs after onCreate and any state restore, so the drawer toggle matches the restored
            // drawer state.
            callbacks.syncDrawerState();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Merging the new extras into the current intent lets onResume, which runs after this,
        // handle them through getIntent(); without it a notification tapped while the screen
        // exists would be ignored.
        notifications.clear();
        if (intent.getExtras() != null) {
            getIntent().putExtras(intent.getExtras());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_activity_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Register this phone
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Started on every resume, not only on first launch.
        startService(intent);

        // The update listeners are set before the refresh so its results reach them.
        dataSource.setListener(forceUpdateListener);
        dataSource.setLoginListener(suggestUpdateListener);
        // This refresh runs after both update listeners are attached, as the preceding comment
        // requires.
        dataSource.validateCurrentWeek();

        handleIntentExtras(getIntent());

        // Must stay paired with unregisterReceiver in onPause; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ((AdBannerView)findViewById(R.id.ad_banner)).load();

        dataSource.subscribeTeamPositions(positionsListener);

        // Registers the one listener for event types 0 through 7, the same values the switch in
        // showGameEventToast handles; onPause removes each type again.
        notificationHelper.register(eventListener, 2);
        notificationHelper.register(eventListener, 3);
        notificationHelper.register(eventListener, 4);
        notificationHelper.register(eventListener, 5);
        notificationHelper.register(eventListener, 0);
        notificationHelper.register(eventListener, 1);
        notificationHelper.register(eventListener, 6);
        notificationHelper.register(eventListener, 7);

        // Clears any system notification for the tournament now on screen.
        cancelNotification(dataSource.getSelectedTournamentId());

        // The interval is 60 × 60 × 48 × 1000 = 172,800,000 ms, which is 48 hours.
        getAppRater().showIfDue(getSupportFragmentManager(), 12, 60 * 60 * 48 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoes, in roughly the same order, what onResume set up, so nothing is delivered to a
        // paused screen.
        dataSource.removeListener(forceUpdateListener);
        dataSource.removeLoginListener(suggestUpdateListener);
        // Passes true here, whereas the menu and hideNotificationToast pass false.
        notificationToast.hide(true);
        unregisterReceiver(connectivityReceiver);
        ((AdBannerView)findViewById(R.id.ad_banner)).pause();
        dataSource.unsubscribeTeamPositions(positionsListener);
        notificationHelper.unregister(eventListener, 2);
        notificationHelper.unregister(eventListener, 3);
        notificationHelper.unregister(eventListener, 4);
        notificationHelper.unregister(eventListener, 5);
        notificationHelper.unregister(eventListener, 0);
        notificationHelper.unregister(eventListener, 1);
        notificationHelper.unregister(eventListener, 6);
        notificationHelper.unregister(eventListener, 7);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Repeats the listener removal from onPause so the data source keeps no reference once the
        // activity is destroyed.
        dataSource.removeListener(forceUpdateListener);
        dataSource.removeLoginListener(suggestUpdateListener);
        ((AdBannerView)findViewById(R.id.ad_banner)).destroy();
        dataSource.unsubscribeTeamPositions(positionsListener);
    }

    private void handleIntentExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(GameEventNotifier.eventsExtra)) {
            // The extra is cast straight to GameEventDto; it is set by the notification code under
            // eventsExtra.
            GameEventDto event = (GameEventDto) extras.getSerializable(GameEventNotifier.eventsExtra);
            // Switches tournament only when the event belongs to a different one than the current
            // selection, so an unchanged selection is not reselected.
            if (!dataSource.getSelectedTournamentId().equals(event.getTournament_id())) {
                dataSource.selectTournament(event.getTournament_id());
            }
            if (callbacks != null) {
                callbacks.selectWeek(event);
            }
            // A grouped notification only selects tournament and week; a single event also opens a
            // screen, picked in the order share-match, share, configure, then plain game detail.
            if (!extras.containsKey(GameEventNotifier.eventsGroupExtra)) {
                if (extras.containsKey(GameEventNotifier.shareMatchExtra)) {
                    showGameDetail(event.getWeek_index(), event.getGame_id(), event,
                            GameEventNotifier.shareMatchExtra);
                } else if (extras.containsKey(GameEventNotifier.shareExtra)) {
                    showGameDetail(event.getWeek_index(), event.getGame_id(), event,
                            GameEventNotifier.shareExtra);
                } else if (extras.containsKey(GameEventNotifier.configureExtra)) {
                    showFragment(NotificationSettingsFragment.newInstance(dataSource.getSelectedTournament().getName()), "noti_settings");

                } else {
                    showGameDetail(event.getWeek_index(), event.getGame_id(), null, null);
                }
            }
            // All five keys are removed so the next onResume, which calls this again with the same
            // intent, does not repeat the navigation.
            intent.removeExtra(GameEventNotifier.eventsExtra);
            intent.removeExtra(GameEventNotifier.eventsGroupExtra);
            intent.removeExtra(GameEventNotifier.shareMatchExtra);
            intent.removeExtra(GameEventNotifier.shareExtra);
            intent.removeExtra(GameEventNotifier.configureExtra);
        }
    }

    protected void showGameEventToast(GameEventDto event) {
        View root = findViewById(R.id.notification_toast);
        TournamentDto tournament = event.getTournament();
        String title = "";
        // Types 0 and 1 name the scoring team (team1 or team2); a type outside 0–7 leaves the
        // title empty.
        switch (event.getEvent_type()) {
            case 0:
                title = getString(R.string.player_scored, tournament.getTeam(event.getTeam1_key()).getName());
                break;
            case 1:
                title = getString(R.string.player_scored, tournament.getTeam(event.getTeam2_key()).getName());
                break;
            case 2:
                title = getString(R.string.game_started);
                break;
            case 3:
                title = getString(R.string.first_half_finished);
                break;
            case 4:
                title = getString(R.string.second_half_started);
                break;
            case 5:
                title = getString(R.string.game_finished);
                break;
            case 6:
                title = getString(R.string.game_suspended);
                break;
            case 7:
                title = getString(R.string.game_restarted);
                break;
        }
        ((TextView)root.findViewById(R.id.title)).setText(title);

        // The new score array is read as team1 at index 0 and team2 at index 1.
        String score1 = event.getNew_score()[0];
        String score2 = event.getNew_score()[1];
        ((TextView)root.findViewById(R.id.team1_score)).setText(score1);
        ((TextView)root.findViewById(R.id.team2_score)).setText(score2);

        TeamDto team1 = tournament.getTeam(event.getTeam1_key());
        TeamDto team2 = tournament.getTeam(event.getTeam2_key());
        ((TextView)root.findViewById(R.id.team1)).setText(team1.getName());
        ((TextView)root.findViewById(R.id.team2)).setText(team2.getName());
        ImageManager.getInstance(this).loadImage(team1.getImage()).into((ImageView)root.findViewById(R.id.team1_image));
        ImageManager.getInstance(this).loadImage(team2.getImage()).into((ImageView)root.findViewById(R.id.team2_image));

        // Metadata is attached only for an event from a tournament other than the selected one, so
        // only then can a toast tap switch tournaments.
        Bundle metaData = null;
        if (!dataSource.getSelectedTournamentId().equals(event.getTournament_id())) {
            metaData = new Bundle();
            metaData.putString("tournament_id", event.getTournament_id());
        }
        notificationToast.show(false, metaData);
    }

    @Override
    public void onBackPressed() {
        // With no callbacks set, back always proceeds. Otherwise an open drawer is closed first and
        // back proceeds only when it was already closed.
        if (callbacks != null ? callbacks.closeDrawerIfOpen() : true) {
            super.onBackPressed();
        }
    }
    //endregion

    //region Menu handling

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu action dismisses the event toast before it is routed.
        notificationToast.hide(false);

        if (callbacks != null && callbacks.onOptionsItemSelected(item)) {
            // Handled by the callbacks
            return true;
        }

        // Stats and notification settings still count as handled when no tournament is selected,
        // but then nothing opens.
        boolean handled = true;
        TournamentDto tournament = dataSource.getSelectedTournament();

        switch (item.getItemId()) {
            case R.id.action_stats:
                if (tournament != null) {
                    // The current week is revalidated before the stats screen opens.
                    dataSource.validateCurrentWeek();
                    showFragment(StatsFragment.newInstance(tournament.getName()), "stats", false);
                }
                break;
            case R.id.action_notification_settings:
                if (tournament != null) {
                    showFragment(NotificationSettingsFragment.newInstance(tournament.getName()), "noti_settings", false);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
    //endregion

    //region Navigation

    @Override
    public void onAccepted() {
        // Accepting or rejecting both stop further rating prompts on the same AppRater instance
        // that showed them.
        getAppRater().preventFutureShows();
    }

    @Override
    public void onRejected() {
        getAppRater().preventFutureShows();
    }

    public void showGameDetail(int weekIndex, String gameId) {
        showGameDetail(weekIndex, gameId, null, null);
    }

    public void showGameDetail(int weekIndex, String gameId, GameEventDto event, String eventType) {
        // The week is selected even if the game lookup then fails.
        dataSource.selectWeek(weekIndex);
        // If the selected tournament has no such game in that week, no detail screen is shown and
        // nothing signals it.
        if (dataSource.getGame(dataSource.getSelectedTournamentId(), weekIndex, gameId) != null) {
            showFragment(GameDetailFragment.newInstance(dataSource.getSelectedTournamentId(), weekIndex, gameId, event, eventType), GAME_DETAIL_TAG);

        }
    }

    public void showDebugFragment() {
        showFragment(DebugFragment.newInstance(), "debug");
    }

    protected void showFragment(Fragment fragment, String tag) {
        showFragment(fragment, tag, false);
    }

    protected void showFragment(Fragment fragment, String tag, boolean replace) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Every overlay is pushed under the name content, so popping content inclusive drops the
        // previous overlay first and Back returns to the dashboard instead of stacking overlays.
        clearBackStack(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The replace flag only picks the animations; the transaction always adds the fragment.
        if (replace) {
            // Plays enter when the fragment is added and pop_exit when it is popped; the other two
            // transitions have no animation.
            transaction.setCustomAnimations(R.anim.enter, 0, 0, R.anim.pop_exit);
        }
        transaction.add(mainContainerId, fragment, tag)
                .addToBackStack("content")
                .commit();
    }

    private void clearBackStack(FragmentManager fragmentManager) {
        // Clear the back stack
        fragmentManager.popBackStack("content", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    void addTournamentsFragment(FragmentManager fragmentManager) {
        // The fragment manager restores the dashboard fragment itself; it is added only when
        // missing.
        if (fragmentManager.findFragmentById(mainContainerId) == null) {
            fragmentManager.beginTransaction().add(mainContainerId, createFragment(), "main_tag").commit();
        }
    }

    public void shareText(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is followed by a space and SHARE_URL, so "Final 2-1" becomes "Final 2-1
        // " plus the URL.
        share.putExtra(Intent.EXTRA_TEXT, text + " " + SHARE_URL);
        startActivity(share);
    }

    //endregion
}
