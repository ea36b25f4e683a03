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

import com.drabeza.ads_interface.AdBanner;
import com.drabeza.filter.FilterHelper;
import com.drabeza.golapp.datasource.DataListener;
import com.drabeza.golapp.datasource.GameListener;
import com.drabeza.golapp.datasource.TournamentDataSource;
import com.drabeza.golapp.datasource.TournamentRepository;
import com.drabeza.golapp.datasource.WeekGamesListener;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.golapp.datasource.rest.dto.PositionDto;
import com.drabeza.golapp.datasource.rest.dto.TeamDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.image.ImageLoader;
import com.drabeza.golapp.notification.GameNotifications;
import com.drabeza.golapp.notification.NotificationHelper;
import com.drabeza.golapp.tracking.SessionTracker;
import com.drabeza.golapp.ui.dashboard.debug.DebugFragment;
import com.drabeza.golapp.ui.dashboard.settings.notification.NotificationSettingsFragment;
import com.drabeza.golapp.ui.dashboard.stats.StatsFragment;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.GameDetailFragment;
import com.drabeza.notifications.RegistrationIntentService;
import com.drabeza.notifications.listener.GameEventListener;
import com.drabeza.prompt.PromptHelper;
import com.drabeza.prompt.dialog.PromptDialogListener;
import com.drabeza.ui.base.SingleFragmentActivity;
import com.drabeza.util.DeviceInfo;
import com.ment.golapp.lite.R;

import java.util.List;

public class GameDashboardActivity extends SingleFragmentActivity implements PromptDialogListener {

    TournamentDataSource dataSource;
    NotificationManager notificationManager;
    NotificationHelper notificationHelper;
    GameNotifications notifications;
    SessionTracker eventTracker;
    TournamentRepository tournamentRepository;
    private NotificationToast notificationToast;
    private static String GAME_DETAIL_TAG = "game_detail";
    private FilterHelper filterHelper;
    private PromptHelper navigator;
    DashboardCallbacks callbacks;
    private static String SHARE_URL = "http://share.example/app";

    public static Intent newIntent(Context context) {
        return new Intent(context, DashboardActivity_.class);
    }

    public void setCallbacks(DashboardCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background, so only the layout's own views are drawn.
        getWindow().setBackgroundDrawable(null);
        com.a.a.a_2.e().c.a(tournamentRepository.getUserId());
        com.a.a.a_2.e().c.b(DeviceInfo.getDescription(this));

        // Posted notifications are cleared whenever the dashboard is created, and again in
        // onNewIntent.
        notifications.cancelAll();
        dataSource.init();
        // notificationToast must be assigned here, because onSaveInstanceState,
        // onRestoreInstanceState, onPause and the menu handler all call it without a null check.
        notificationToast = new NotificationToast(findViewById(R.id.notification_toast), toastListener);
        getNavigator().onAppLaunched();
    }

    @Override
    protected Fragment createFragment() {
        return DashboardFragment.newInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventTracker.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventTracker.stop();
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
            // The tournament switches only when the toast carries a tournament_id, which
            // showGameEventToast adds.
            if (extras != null && extras.containsKey("tournament_id")) {
                dataSource.setTournamentId(extras.getString("tournament_id"));
            }
        }
    };

    private WeekGamesListener tournamentListener = new WeekGamesListener() {

        @Override
        public void onSucceeded(String tournamentId, int weekIndex, List<GameDto> games) {

        }

        @Override
        public void onFailed(String tournamentId, int weekIndex, int errorCode, String errorMsg) {

        }
    };

    private GameListener gameListener = new GameListener() {

        @Override
        public void onSucceeded(String tournamentId, String gameId, int weekIndex, GameDto game) {

        }

        @Override
        public void onFailed(String tournamentId, String gameId, int weekIndex, int errorCode, String errorMsg) {

        }
    };

    private DataListener<List<PositionDto>> positionsListener = new DataListener<List<PositionDto>>() {
        @Override
        public void onSucceeded(String tournamentId, List<PositionDto> positions) {
            if (callbacks != null) {
                callbacks.onPositionsLoaded(tournamentId, positions);
            }
        }

        @Override
        public void onFailed(String tournamentId, int errorCode, String errorMsg) {

        }
    };

    private GameEventListener eventListener = new GameEventListener() {
        @Override
        public void onSucceeded(String tournamentId, GameEventDto event) {
            // Events for any tournament other than the one on screen are dropped without a toast.
            if (!tournamentId.equals(dataSource.getTournamentId())) {
                return;
            }
            showGameEventToast(event);
            // The current intent is checked again here, so extras merged in by onNewIntent are
            // handled without waiting for the next onResume.
            handleIntentExtras(getIntent());
        }

        @Override
        public void onFailed(String tournamentId, int errorCode, String errorMsg) {

        }
    };

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    //endregion

    private PromptHelper getNavigator() {
        // Created on first use and kept, so markDone acts on the same helper that showed the
        // prompt.
        if (navigator == null) {
            navigator = new PromptHelper(this);
        }
        return navigator;
    }

    final FilterHelper getFilterHelper() {
        if (filterHelper == null) {
            filterHelper = new FilterHelper(this);
        }
        return filterHelper;
    }

    //region Activity Lifecycle

    public void cancelNotification(String game_id) {
        if (game_id != null) {
            // The id is parsed as a decimal integer notification id. Integer.valueOf throws
            // NumberFormatException on non-numeric text. A null id is skipped.
            notificationManager.cancel(Integer.valueOf(game_id));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        notificationToast.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        notificationToast.restoreState(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // callbacks is set from outside through setCallbacks and may be null, so each use checks
        // it first.
        if (callbacks != null) {
            callbacks.onPostCreate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        notifications.cancelAll();
        if (intent.getExtras() != null) {
            // New extras are merged into the current intent rather than replacing it, so the
            // handleIntentExtras call in onResume, which follows onNewIntent, sees them.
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
        startService(intent);

        // The week and game listeners are added before refresh() so its results reach them.
        dataSource.addWeekGamesListener(tournamentListener);
        dataSource.addGameListener(gameListener);
        dataSource.refresh();

        handleIntentExtras(getIntent());

        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ((AdBanner)findViewById(R.id.ad_banner)).resume();

        dataSource.addPositionsListener(positionsListener);

        // These are the same eight event codes, 0 to 7, that the switch in showGameEventToast
        // handles. Each one registered here is unregistered in onPause.
        notificationHelper.registerListener(eventListener, 2);
        notificationHelper.registerListener(eventListener, 3);
        notificationHelper.registerListener(eventListener, 4);
        notificationHelper.registerListener(eventListener, 5);
        notificationHelper.registerListener(eventListener, 0);
        notificationHelper.registerListener(eventListener, 1);
        notificationHelper.registerListener(eventListener, 6);
        notificationHelper.registerListener(eventListener, 7);

        cancelNotification(dataSource.getTournamentId());

        // 60 * 60 * 48 * 1000 = 172,800,000 ms, that is 48 hours.
        getNavigator().showIfNeeded(getSupportFragmentManager(), 12, 60 * 60 * 48 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        dataSource.removeWeekGamesListener(tournamentListener);
        dataSource.removeGameListener(gameListener);
        notificationToast.hide(true);
        // connectivityReceiver is registered in onResume. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two calls must
        // stay paired.
        unregisterReceiver(connectivityReceiver);
        ((AdBanner)findViewById(R.id.ad_banner)).pause();
        dataSource.removePositionsListener(positionsListener);
        notificationHelper.unregisterListener(eventListener, 2);
        notificationHelper.unregisterListener(eventListener, 3);
        notificationHelper.unregisterListener(eventListener, 4);
        notificationHelper.unregisterListener(eventListener, 5);
        notificationHelper.unregisterListener(eventListener, 0);
        notificationHelper.unregisterListener(eventListener, 1);
        notificationHelper.unregisterListener(eventListener, 6);
        notificationHelper.unregisterListener(eventListener, 7);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dataSource.removeWeekGamesListener(tournamentListener);
        dataSource.removeGameListener(gameListener);
        ((AdBanner)findViewById(R.id.ad_banner)).destroy();
        dataSource.removePositionsListener(positionsListener);
    }

    private void handleIntentExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(NotificationHelper.EXTRA_EVENT)) {
            GameEventDto event = (GameEventDto) extras.getSerializable(NotificationHelper.EXTRA_EVENT);
            if (!dataSource.getTournamentId().equals(event.getTournament_id())) {
                dataSource.setTournamentId(event.getTournament_id());
            }
            if (callbacks != null) {
                callbacks.onGameEvent(event);
            }
            // A silent event still updates the tournament and the callbacks, but opens no screen.
            if (!extras.containsKey(NotificationHelper.EXTRA_SILENT)) {
                if (extras.containsKey(NotificationHelper.EXTRA_OPEN_GAME)) {
                    showGameDetail(event.getWeek_index(), event.getGame_id(), event,
                            NotificationHelper.EXTRA_OPEN_GAME);
                } else if (extras.containsKey(NotificationHelper.EXTRA_OPEN_GAME_EVENT)) {
                    showGameDetail(event.getWeek_index(), event.getGame_id(), event,
                            NotificationHelper.EXTRA_OPEN_GAME_EVENT);
                } else if (extras.containsKey(NotificationHelper.EXTRA_OPEN_NOTIFICATION_SETTINGS)) {
                    showFragment(NotificationSettingsFragment.newInstance(dataSource.getTournament().getName()), "noti_settings");

                } else {
                    // With no open flag, the game detail opens without the event attached.
                    showGameDetail(event.getWeek_index(), event.getGame_id(), null, null);
                }
            }
            // Notification extras are removed once handled, so the next onResume or game event
            // does not open the same screen again.
            intent.removeExtra(NotificationHelper.EXTRA_EVENT);
            intent.removeExtra(NotificationHelper.EXTRA_SILENT);
            intent.removeExtra(NotificationHelper.EXTRA_OPEN_GAME);
            intent.removeExtra(NotificationHelper.EXTRA_OPEN_GAME_EVENT);
            intent.removeExtra(NotificationHelper.EXTRA_OPEN_NOTIFICATION_SETTINGS);
        }
    }

    protected void showGameEventToast(GameEventDto event) {
        View root = findViewById(R.id.notification_toast);
        TournamentDto tournament = event.getTournament();
        String title = "";
        // Codes 0 and 1 name the scoring team through team1_key and team2_key. Any other code
        // leaves the title empty.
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

        // Index 0 is shown as team 1's score and index 1 as team 2's.
        String score1 = event.getNew_score()[0];
        String score2 = event.getNew_score()[1];
        ((TextView)root.findViewById(R.id.team1_score)).setText(score1);
        ((TextView)root.findViewById(R.id.team2_score)).setText(score2);

        TeamDto team1 = tournament.getTeam(event.getTeam1_key());
        TeamDto team2 = tournament.getTeam(event.getTeam2_key());
        ((TextView)root.findViewById(R.id.team1)).setText(team1.getName());
        ((TextView)root.findViewById(R.id.team2)).setText(team2.getName());
        ImageLoader.with(this).load(team1.getImage()).into((ImageView)root.findViewById(R.id.team1_image));
        ImageLoader.with(this).load(team2.getImage()).into((ImageView)root.findViewById(R.id.team2_image));

        Bundle metaData = null;
        // A tournament_id is attached only when the event belongs to a tournament other than the
        // current one. onToastClick reads it to switch tournaments.
        if (!dataSource.getTournamentId().equals(event.getTournament_id())) {
            metaData = new Bundle();
            metaData.putString("tournament_id", event.getTournament_id());
        }
        notificationToast.show(false, metaData);
    }

    @Override
    public void onBackPressed() {
        // With no callbacks set, back always proceeds. Otherwise it proceeds only if canGoBack()
        // returns true.
        if (callbacks != null ? callbacks.canGoBack() : true) {
            super.onBackPressed();
        }
    }
    //endregion

    //region Menu handling

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toast is hidden on any menu selection, before the callbacks get the first chance to
        // handle it.
        notificationToast.hide(false);

        if (callbacks != null && callbacks.onOptionsItemSelected(item)) {
            // Handled by the callbacks
            return true;
        }

        boolean handled = true;
        TournamentDto tournament = dataSource.getTournament();

        switch (item.getItemId()) {
            case R.id.action_stats:
                // With no tournament loaded, the item still counts as handled, but nothing opens.
                if (tournament != null) {
                    dataSource.refresh();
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
        getNavigator().markDone();
    }

    @Override
    public void onRejected() {
        getNavigator().markDone();
    }

    public void showGameDetail(int weekIndex, String gameId) {
        showGameDetail(weekIndex, gameId, null, null);
    }

    public void showGameDetail(int weekIndex, String gameId, GameEventDto event, String eventType) {
        dataSource.setWeekIndex(weekIndex);
        // The detail opens only if the game is already in the data source. Otherwise only the week
        // index changes.
        if (dataSource.getGame(dataSource.getTournamentId(), weekIndex, gameId) != null) {
            showFragment(GameDetailFragment.newInstance(dataSource.getTournamentId(), weekIndex, gameId, event, eventType), GAME_DETAIL_TAG);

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
        clearBackStack(fragmentManager);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace only selects the animations. The transaction itself is the same either way, and
        // the two-argument showFragment always passes false.
        if (replace) {
            transaction.setCustomAnimations(R.anim.enter, 0, 0, R.anim.pop_exit);
        }
        // Every entry is added under the back-stack name "content", the same name clearBackStack
        // passes with POP_BACK_STACK_INCLUSIVE.
        transaction.a(containerId, fragment, tag)
                .addToBackStack("content")
                .c();
    }

    private void clearBackStack(FragmentManager fragmentManager) {
        // Clear the back stack
        fragmentManager.a("content", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void shareText(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text + " " + SHARE_URL);
        startActivity(share);
    }

    //endregion
}
