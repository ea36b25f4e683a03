/*
 * Main dashboard screen: a toolbar, a navigation drawer listing tournaments, and a pager of weeks
 * for the selected tournament. On resume the fragment subscribes its helper callbacks to the data
 * source and registers itself as the activity's callbacks; on pause it undoes both, so tournament
 * lists and refresh events reach it only while resumed. A tournament list rebuilds the drawer
 * header, a refresh puts a per-tournament WeekPagerAdapter from weekAdapters into the pager, and
 * page changes go back to the data source as the selected week. dataSource must be set before
 * onViewCreated, which the injecting subclass does in onCreate.
 */
package com.drabeza.golapp.ui.dashboard;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.drabeza.golapp.BaseApplication;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.RefreshCallback;
import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.util.AppUtils;
import com.ment.golapp.lite.R;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardFragment extends Fragment implements DashboardCallbacks {
    Toolbar toolbar;
    /**
     * Header inflated into the NavigationView. It holds one checkable row per tournament plus a
     * trailing separator, and it is rebuilt on every tournament list result.
     */
    private ViewGroup headerView;
    DrawerLayout drawerLayout;
    DataSource dataSource;
    /**
     * Pager adapters keyed by tournament id. They are kept for the fragment's lifetime, so
     * switching back to a tournament reuses its adapter and onViewCreated can reattach it after
     * the view is recreated.
     */
    Map<String, WeekPagerAdapter> weekAdapters;
    public DashboardDrawerToggle drawerToggle;
    /**
     * Last connectivity state shown. Only a change from false to true makes hideNoConnection
     * select the week again, and starting at true means the first good report does nothing extra.
     */
    private boolean connectionOk = true;
    /**
     * Main-thread handler used to post the tooltip so it runs after the current layout pass.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Listener for global layout changes of toolbar. Used to show tutorial on notification icon
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutListener(this);

    /**
     * Creates a new instance of this fragment with its dependencies injected.
     *
     * @return A new instance of fragment DashboardFragment.
     */
    public static Fragment newInstance() {
        // Returns the injecting subclass. A bare DashboardFragment would have a null dataSource,
        // which setupToolbar dereferences.
        return new InjectedDashboardFragment();
    }

    public DashboardFragment() {}

    /**
     * Each listener object is created once per fragment, so the exact instances subscribed in
     * onResume can be removed again in onPause.
     */
    private ResultCallback<List<TournamentDto>> tournamentsCallback = new TournamentsLoadedCallback(this);

    private RefreshCallback dataListener = new TournamentDataListener(this);

    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so cached adapters survive the view being
        // destroyed and rebuilt.
        weekAdapters = new HashMap<>();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        setupDrawer(view);

        // Must follow setupToolbar, because the layout listener is attached to the toolbar's view
        // tree.
        registerLayoutListener();

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.week_pager);
        viewPager.addOnPageChangeListener(pageListener);

        // When the data source already has a selection with a cached adapter, as after a view
        // recreation, it is reattached at once. Otherwise the pager stays empty until the next
        // refresh builds one.
        TournamentDto tournament = dataSource.getSelectedTournament();
        if(tournament != null) {
            WeekPagerAdapter adapter = weekAdapters.get(tournament.getId());
            if(adapter != null)
                viewPager.setAdapter(adapter);
        }
        PagerTabStrip pagerTitle = (PagerTabStrip) view.findViewById(R.id.pager_title_strip);
        pagerTitle.setDrawFullUnderline(true);
    }

    private void setupToolbar(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.fixture);
        TournamentDto tournament = dataSource.getSelectedTournament();
        if(tournament != null)
        toolbar.setSubtitle(tournament.getName());
        // Tapping the toolbar title toggles the drawer, in addition to the home button.
        ToolbarHelper.setTitleClickListener(toolbar, new DrawerToggleClickListener(this));

        GameDashboardActivity activity = (GameDashboardActivity) getActivity();
        // Making the toolbar the activity's action bar routes the home button through
        // onOptionsItemSelected to drawerToggle.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupDrawer(View view) {
        // Inflated without a parent because NavigationView attaches it through addHeaderView
        // below.
        headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.nav_header, null);
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        drawerToggle = new DashboardDrawerToggle(this, getActivity(), drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);
        // Syncing right after registration aligns the toggle icon with the drawer's current open
        // or closed state.
        drawerToggle.syncState();
        NavigationView navigationView = (NavigationView) view.findViewById(R.id.nav_view);
        navigationView.addHeaderView(headerView);

        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
    }

    private void registerLayoutListener() {
        BaseApplication context = (BaseApplication) getActivity().getApplicationContext();
        // Registers only while the tutorial is still pending. The listener removes itself on first
        // success, so the tooltip is shown at most once before being marked shown.
        if(context.shouldShowTutorial()) {
            //Register for global layout changes
            toolbar.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Called from GlobalLayoutListener once the notification action view exists. It removes the
     * listener and marks the tutorial shown together, so a later layout pass cannot show the
     * tooltip again.
     */
    final void unregisterLayoutListener() {
        toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        BaseApplication context = (BaseApplication) getActivity().getApplicationContext();
        context.markTutorialShown();
    }

    /**
     * Shows the tooltip anchored to the given view inside the notification_tutorial container, so
     * it needs the fragment's view to still exist.
     */
    final void showNotificationTutorial(View view) {
        ToolTip toolTip = new ToolTip()
                .withColor(getResources().getColor(R.color.nav_color_darker))
                .withText("Desde aquí puedes configuar \nde qué equipos deseas \nrecibir notificaciones")
                .withTextColor(Color.WHITE)
                .withAnimationType(ToolTip.AnimationType.FROM_TOP);
        ToolTipRelativeLayout tooltipLayout = (ToolTipRelativeLayout) getView().findViewById(R.id.notification_tutorial);
        tooltipLayout.showToolTipForView(toolTip, view);
    }


    /**
     * Populates drawer with tournaments
     */
    final void populateDrawer(NavigationView navigationView, List<TournamentDto> tournaments) {
        // Clears old rows so that each new list replaces the previous one instead of adding to it.
        headerView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (TournamentDto tournament: tournaments) {
            View view = inflater.inflate(R.layout.panel_checkable_item_layout, headerView, false);

            TextView label = (TextView) view.findViewById(R.id.text_view);
            label.setText(tournament.getName());
            // The tag carries the tournament id. highlightTournament matches rows by it and skips
            // untagged children such as the separator added below.
            view.setTag(tournament.getId());
            headerView.addView(view);

            view.setOnClickListener(new TournamentClickListener(this, tournament));
        }
        // The separator goes after the tournament rows, with the design library's separator
        // padding applied on top only.
        int padding =  getResources().getDimensionPixelOffset(R.dimen.design_navigation_separator_vertical_padding);
        View separatorView = inflater.inflate(R.layout.design_navigation_item_separator, headerView, false);
        separatorView.setPadding(0, padding, 0, 0);
        headerView.addView(separatorView);
        // Re-applies the check mark for the current selection, since the rebuilt rows all start
        // unchecked.
        highlightTournament(dataSource.getSelectedTournamentId());
    }

    /**
     * Checks the row whose tag equals the id and unchecks every other tagged row. A null id
     * matches no tag, so all rows end up unchecked.
     */
    void highlightTournament(String selectedTournamentId) {
        for (int i = 0; i < headerView.getChildCount(); i++) {
            View child = headerView.getChildAt(i);
            if (child.getTag() == null) continue;

            // The cast requires the row layout's text_view to be a CheckedTextView.
            CheckedTextView view = (CheckedTextView) child.findViewById(R.id.text_view);
            if(view != null) {
                boolean checked = child.getTag().equals(selectedTournamentId);
                view.setChecked(checked);
            }
        }
    }

    @Override
    public void syncDrawerState() {
        drawerToggle.syncState();
    }

    @Override
    public boolean closeDrawerIfOpen() {
        // Returns false when this call closed an open drawer and true when the drawer was already
        // closed.
        boolean drawerWasClosed;
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            drawerWasClosed = false;
        } else {
            drawerWasClosed = true;
        }
        return drawerWasClosed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delegates to the toggle, which returns true only for the home button that opens or
        // closes the drawer.
        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public void selectWeek(GameEventDto gameEvent) {
        View view = getView();
        // Does nothing when the view is gone. Otherwise it jumps to the event's week without
        // animation, and only if the pager is not already there.
        if(view != null) {
            ViewPager pager = (ViewPager) view.findViewById(R.id.week_pager);
            int selectedPage = pager.getCurrentItem();
            if(selectedPage != gameEvent.getWeek_index())
                pager.setCurrentItem(gameEvent.getWeek_index(), false);
        }
    }

    @Override
    public void updateConnection(boolean ok) {
        if (ok) {
            hideNoConnection();
        } else {
            showNoConnection();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle must be told about configuration changes to keep its icon state in step.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // With no data source, both items keep their menu defaults. With one, stats shows only
        // when team positions exist, and notification settings is always shown.
        if(dataSource != null) {
            MenuItem stats = menu.findItem(R.id.action_stats);
            if (stats != null) {
                stats.setVisible(dataSource.hasTeamPositions());
            }
            MenuItem notification = menu.findItem(R.id.action_notification_settings);
            if(notification != null) {
                notification.setVisible(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes to tournament lists and refreshes only while resumed; onPause removes the
        // same callback instances.
        dataSource.subscribeTournaments(tournamentsCallback);
        dataSource.addRefreshCallback(dataListener);
        GameDashboardActivity activity = (GameDashboardActivity) getActivity();
        // Registers this fragment as the activity's callbacks; onPause clears it so the activity
        // stops calling into a fragment that is not resumed.
        activity.setCallbacks(this);
        // Only the offline case is checked here. Hiding the notice relies on a later
        // updateConnection(true).
        if(!AppUtils.isNetworkAvailable(getActivity()))
            showNoConnection();
    }

    @Override
    public void onPause() {
        super.onPause();
        dataSource.unsubscribeTournaments(tournamentsCallback);
        dataSource.removeRefreshCallback(dataListener);
        GameDashboardActivity activity = (GameDashboardActivity) getActivity();
        activity.setCallbacks(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the onPause cleanup of subscriptions and activity callbacks.
        dataSource.unsubscribeTournaments(tournamentsCallback);
        dataSource.removeRefreshCallback(dataListener);
        GameDashboardActivity activity = (GameDashboardActivity) getActivity();
        activity.setCallbacks(null);
    }

    private void showNoConnection() {
        View view = getView();
        // Without a view nothing changes, including connectionOk.
        if(view != null) {
            View textView = view.findViewById(R.id.no_connection_textview);
            textView.setVisibility(View.VISIBLE);
            connectionOk = false;
        }
    }

    private void hideNoConnection() {
        View view = getView();
        if(view != null) {
            View textView = view.findViewById(R.id.no_connection_textview);
            textView.setVisibility(View.GONE);
            // After an outage, the pager's current week is selected again in the data source
            // before the flag is reset.
            if(!connectionOk) {
                ViewPager pager = (ViewPager) view.findViewById(R.id.week_pager);
                dataSource.selectWeek(pager.getCurrentItem());
            }
            connectionOk = true;
        }
    }

}
