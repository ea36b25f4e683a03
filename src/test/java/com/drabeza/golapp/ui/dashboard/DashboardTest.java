/*
 * Exercises the dashboard as a user would, mostly through AppRunner commands. It covers the week
 * pages and their live clocks, the drawer and its tournament switch, the toolbar menu, the rating
 * and update prompts, the offline banner and the house ad. Tests that need other server data copy
 * the stub file into a temporary folder with one text replaced and start the runner on the copy.
 * The runner is created per test by app(...), and tearDown closes it only if one was made.
 */
package com.drabeza.golapp.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.drabeza.golapp.AppRunner;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.ui.dashboard.debug.DebugFragment;
import com.drabeza.golapp.ui.dashboard.settings.notifications.NotificationSettingsFragment;
import com.drabeza.golapp.ui.dashboard.stats.StatsFragment;
import com.drabeza.golapp.ui.dashboard.week.WeekAdapter;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.GameDetailFragment;
import com.ment.golapp.lite.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Read relative to the working directory, both by the runner and by dataCopy.
	 */
	private static final String DATA = "stubs/server/data.json";
	private AppRunner app;
	private final Application context = RuntimeEnvironment.getApplication();

	/** Starts the app's runner against that data file. */
	private AppRunner app(String data) throws Exception {
		// Stores the runner in the field as well as returning it, so tearDown closes it even when
		// a test fails.
		return app = new AppRunner(AppRunner.freePort(), data, false);
	}

	@After
	public void tearDown() throws Exception {
		// app stays null for tests that never start the runner, such as the week title test.
		if (app != null) app.close();
	}

	/** A copy of the server's data file with one text replaced. */
	private String dataCopy(String text, String replacement) throws Exception {
		// TemporaryFolder.newFile throws if the file already exists, so call this at most once per
		// test.
		File copy = folder.newFile("data.json");
		String data = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
		Files.write(copy.toPath(), data.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
		return copy.getPath();
	}

	private Fragment top() {
		// The fragment currently shown in the main content container tells which screen a tap
		// opened.
		return ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private DrawerLayout drawer() {
		return (DrawerLayout) app.activity().findViewById(R.id.drawer_layout);
	}

	@Test
	public void weekPagesShowSectionsScoresClocksAndOpenScoredGames() throws Exception {
		app(DATA).run("server:up,launch");
		String screen = app.screen();
		// Live games first, each with its clock, which runs; then the games by date.
		assertTrue(screen, screen.matches("(?s).*JUGANDO AHORA.*River Plate.*1T 20:\\d\\d.*Entretiempo  5:\\d\\d.*2T 15:\\d\\d.*day \\d\\d/\\d\\d.*Vélez.*"));
		// The live clocks tick, so one second later the screen text differs.
		app.run("wait:1");
		assertNotEquals(screen, app.screen());

		// Page 0 is an earlier, played week. Page 2 is a later one whose games show only a kickoff
		// time and "vs.".
		app.run("page:week_pager:0");
		assertTrue(app.screen(), app.screen().matches("(?s).*day \\d\\d/\\d\\d.*Boca Juniors.*1.*-.*1.*Racing Club.*SUSPENDIDO.*"));
		app.run("page:week_pager:2");
		screen = app.screen();
		assertTrue(screen, screen.contains("21:00") && screen.contains(" vs."));
		// A game without a score opens nothing.
		app.run("row:game_list:1");
		assertTrue(top() instanceof DashboardFragment);
		// Nor does a row tapped after the games change, before the list is laid out again.
		RecyclerView list = (RecyclerView) app.find("game_list");
		((WeekAdapter) list.getAdapter()).setGames(new ArrayList<GameDto>());
		list.getChildAt(1).performClick();
		assertTrue(top() instanceof DashboardFragment);

		app.run("page:week_pager:1");
		// Week 1's second game has a score, so its row opens the game detail.
		app.run("row:game_list:1");
		assertTrue(top() instanceof GameDetailFragment);
	}

	@Test
	public void weekTitlesNumberedOrAsNamed() {
		WeekPagerAdapter weeks = new WeekPagerAdapter(context);
		// A name of the form "week N" becomes "Fecha N", and any other name, such as "Final", is
		// shown unchanged.
		weeks.setWeeks(Arrays.asList("week 3", "Final"));
		assertEquals("Fecha 3", weeks.getPageTitle(0));
		assertEquals("Final", weeks.getPageTitle(1));
	}

	@Test
	public void drawerSwitchesTournamentOnceClosed() throws Exception {
		app(DATA).run("server:up,launch");
		// The toolbar's drawer button.
		shadowOf(app.activity()).clickMenuItem(android.R.id.home);
		// Runs pending frames so the drawer's opening animation completes before its state is
		// read.
		AppRunner.frames(app.activity());
		assertTrue(drawer().isDrawerOpen(Gravity.LEFT));
		ViewGroup rows = (ViewGroup) ((NavigationView) app.find("nav_view")).getHeaderView(0);
		assertEquals("Primera División", ((CheckedTextView) rows.getChildAt(0)).getText().toString());
		assertTrue(((CheckedTextView) rows.getChildAt(0)).isChecked());
		assertFalse(((CheckedTextView) rows.getChildAt(1)).isChecked());

		// Choosing the second row both closes the drawer and loads tournament 2, whose current
		// week is titled "Semifinales".
		app.run("drawer:1");
		assertFalse(drawer().isDrawerOpen(Gravity.LEFT));
		assertTrue(((CheckedTextView) rows.getChildAt(1)).isChecked());
		assertEquals("Copa América", ((Toolbar) app.find("toolbar")).getSubtitle());
		ViewPager pager = (ViewPager) app.find("week_pager");
		assertEquals("Semifinales", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		String screen = app.screen();
		// Titled games under their titles, with the penalties.
		assertTrue(screen, screen.matches("(?s).*Semifinal 1.*Argentina.*\\(4\\).*\\(2\\).*Uruguay.*Semifinal 2.*22:00.*"));
	}

	@Test
	public void drawerItemsShareMailAboutAndDebug() throws Exception {
		app(DATA).run("server:up,launch,drawer:open");
		// Back closes the open drawer first, and leaves the app on the dashboard.
		app.run("back");
		assertFalse(drawer().isDrawerOpen(Gravity.LEFT));
		assertFalse(app.activity().isFinishing());

		NavigationView navigation = (NavigationView) app.activity().findViewById(R.id.nav_view);
		// Fires the menu item as a tap would, without opening the drawer. The started share intent
		// is then read back from the shadow application.
		navigation.getMenu().performIdentifierAction(R.id.share, 0);
		Intent share = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(context.getString(R.string.share_text)));

		navigation.getMenu().performIdentifierAction(R.id.send_comments, 0);
		// The mail intent arrives wrapped in a chooser, so the wrapped intent is read from
		// EXTRA_INTENT.
		Intent mail = shadowOf(context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("contacto@example.com", mail.getData().getSchemeSpecificPart());

		app.run("drawer:panel_about");
		assertTrue(app.screen(), app.screen().contains("Versión 1.0"));
		// The back key reaches the dialog first.
		ShadowDialog.getLatestDialog().onBackPressed();
		app.run("drawer:debug");
		assertTrue(top() instanceof DebugFragment);
	}

	@Test
	public void menuOpensStatsAndNotificationSettings() throws Exception {
		app(DATA).run("server:up,launch,menu:action_stats");
		assertTrue(top() instanceof StatsFragment);
		app.run("back,menu:action_notification_settings");
		assertTrue(top() instanceof NotificationSettingsFragment);
	}

	@Test
	public void statsHiddenForATournamentWithoutPositions() throws Exception {
		app(DATA).run("server:up,launch");
		Menu menu = ((Toolbar) app.find("toolbar")).getMenu();
		assertTrue(menu.findItem(R.id.action_stats).isVisible());
		// Offline, the other tournament's positions never arrive.
		app.run("net:off,drawer:open,drawer:1");
		assertFalse(menu.findItem(R.id.action_stats).isVisible());
		assertTrue(menu.findItem(R.id.action_notification_settings).isVisible());
	}

	@Test
	public void raterAfterTwelveLaunchesUntilRejected() throws Exception {
		String prompt = "calificarla";
		SharedPreferences rater = context.getSharedPreferences("apprater_prefs", 0);
		// A stored count of 10 shows no prompt on this test's first launch but shows it on the
		// second.
		rater.edit().putLong("launch", 10).commit();
		app(DATA).run("server:up,launch");
		assertFalse(app.screen().contains(prompt));
		app.run("back,launch");
		assertTrue(app.screen(), app.screen().contains(prompt));
		// Rejecting sets "prevent", and the next launch shows no prompt despite the count.
		app.run("click:reject,back,launch");
		assertTrue(rater.getBoolean("prevent", false));
		assertFalse(app.screen().contains(prompt));
	}

	@Test
	public void updateSuggestedThenRequiredByTheServer() throws Exception {
		// A latest_version newer than the app's 1.0 only suggests an update, which "remind later"
		// dismisses.
		String data = dataCopy("\"latest_version\": \"1.0\"", "\"latest_version\": \"1.1\"");
		app(data).run("server:up,launch");
		assertTrue(app.screen(), app.screen().contains(context.getString(R.string.suggest_update_message)));
		app.run("click:remind_later_button");
		assertFalse(app.screen().contains(context.getString(R.string.suggest_update_message)));

		// Raising min_version above the app's version makes the update required. The server is
		// restarted after the file changes, and a new page request then meets the new version.
		Files.write(Paths.get(data), new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8)
				.replace("\"min_version\": \"0.9\"", "\"min_version\": \"1.1\"").getBytes(StandardCharsets.UTF_8));
		app.run("server:down,server:up");
		app.run("page:week_pager:2");
		assertTrue(app.screen(), app.screen().contains(context.getString(R.string.force_update_message)));
		app.find("accept_button").performClick();
		assertEquals("market://details?id=" + context.getPackageName(), shadowOf(context).getNextStartedActivity().getDataString());
		// Accepting the required update opens the store page and finishes the activity.
		assertTrue(app.activity().isFinishing());
	}

	@Test
	public void noConnectionBannerAndReloadWhenBack() throws Exception {
		app(DATA).run("server:up,launch,net:off");
		// With the network off the offline banner shows. "net:on" hides it and loads the waiting
		// week.
		assertTrue(app.find("no_connection_textview").isShown());
		// A week never loaded waits for the connection.
		app.run("page:week_pager:2");
		assertTrue(app.screen().contains(context.getString(R.string.no_games)));
		app.run("net:on");
		assertFalse(app.activity().findViewById(R.id.no_connection_textview).isShown());
		assertTrue(app.screen().contains("21:00"));
	}

	@Test
	public void houseAdShowsAndOpensTheProApp() throws Exception {
		app(DATA).run("server:up,launch");
		// The first child of the ad container is the house ad, whose click opens the pro app's
		// store page.
		View houseAd = ((ViewGroup) app.find("ad_banner")).getChildAt(0);
		assertTrue(houseAd.isShown());
		houseAd.performClick();
		assertEquals("market://details?id=com.ment.golapp.pro", shadowOf(context).getNextStartedActivity().getDataString());
	}

	@Test
	public void notificationTooltipOnFirstRunOnly() throws Exception {
		String tip = "recibir notificaciones";
		app(DATA).run("server:up,launch");
		assertTrue(app.screen().contains(tip));
		// On the second launch the first-run tooltip is gone.
		app.run("back,launch");
		assertFalse(app.screen().contains(tip));
	}
}
