/*
 * Drives the whole app through AppRunner, which is given a free port and a JSON data file and runs
 * comma-separated scripts of steps (server:up, launch, row:list:n, push, back, wait). The tests
 * then check the game detail screen, looking views up by their id names. They cover the header and
 * goal rows, a pushed goal reaching the open screen, sharing and video playback, the header
 * collapsing on scroll, games without goals or stats, and a team image that never loads. Each test
 * makes its own AppRunner, and tearDown closes it.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabeza.ads_interface.InterstitialController;
import com.drabeza.golapp.AppRunner;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.ui2.ImageManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ment.golapp.lite.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by open, or directly by a test; tearDown closes it only when one was made.
	 */
	private AppRunner app;

	/**
	 * Brings the server up, launches, and taps the given row of game_list to open that game's
	 * detail.
	 */
	private void open(String data, int row) throws Exception {
		app = new AppRunner(AppRunner.freePort(), data, false);
		app.run("server:up,launch,row:game_list:" + row);
	}

	@After
	public void tearDown() throws Exception {
		if (app != null) app.close();
	}

	private String text(String id) {
		// Looks the view up by its id name through AppRunner and returns its text as a String.
		return ((TextView) app.find(id)).getText().toString();
	}

	private void page(int n) throws Exception {
		// Moved at once: a smooth scroll moves only as frames are drawn.
		((ViewPager) app.find("info_pager")).setCurrentItem(n, false);
		// Lets queued work run so the new page is in place before it is read.
		app.run("wait:0");
	}

	private View goalRow(int n) {
		// Row 0 of a page is the header's placeholder.
		return ((ListView) app.find("info_list")).getChildAt(n + 1);
	}

	@Test
	public void showsAGameWithItsGoalsAndStatsAndFollowsItsUpdates() throws Exception {
		open("stubs/server/data.json", 1);

		assertEquals("River Plate", text("team1"));
		assertEquals("Boca Juniors", text("team2"));
		// The score is spread over three views, joined here as "1-0".
		assertEquals("1-0", text("team1_score") + text("score_separator") + text("team2_score"));
		// Only the prefix is checked, because the clock part depends on the current time.
		assertTrue(text("status"), text("status").startsWith("1T "));
		// The referee and the TV channel are separated by six no-break spaces.
		assertEquals("Árbitro: P. Ibarra\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0TV: TV Pública", text("info"));
		// The team images are the server's, in place of the placeholder.
		Bitmap image = ((BitmapDrawable) ((ImageView) app.find("team1_image")).getDrawable()).getBitmap();
		// A width of 48 shows the server's image was loaded, not the placeholder.
		assertEquals(48, image.getWidth());
		assertTrue(app.serverLog().contains("GET /static/boca.png"));
		View goal = goalRow(0);
		assertEquals("12'", ((TextView) goal.findViewById(R.id.rel_time_textview)).getText().toString());
		assertEquals("Gol de River Plate", ((TextView) goal.findViewById(R.id.team_textview)).getText().toString());
		assertEquals("T. Benítez", ((TextView) goal.findViewById(R.id.player_textview)).getText().toString());
		assertEquals(View.VISIBLE, goal.findViewById(R.id.goal_image_container).getVisibility());
		// Two tabs: this game has both a goals page and a stats page.
		assertEquals(2, ((TabLayout) app.find("tabs")).getTabCount());

		// A goal pushed for this game reaches the open screen; the goals stat follows the score.
		app.run("push:id=e9;game_id=111;tournament_id=1;week_index=1;team1_key=river;team2_key=boca;event_type=0;"
				+ "event_relative_time=30';new_score=2-0;status=1;game_last_modified=99999999999999;score_player=J. Pérez");
		assertEquals("2", text("team1_score"));
		assertEquals("J. Pérez", ((TextView) goalRow(1).findViewById(R.id.player_textview)).getText().toString());
		// Page 1 holds the stats.
		page(1);
		// Child 0 is the header placeholder, so child 1 is the first stat.
		View goalsStat = ((ListView) app.find("info_list")).getChildAt(1);
		assertEquals("Goles", ((TextView) goalsStat.findViewById(R.id.stat_name)).getText().toString());
		assertEquals("2", ((TextView) goalsStat.findViewById(R.id.team1_value)).getText().toString());
	}

	private String shared() {
		// Takes the next activity Robolectric recorded as started, so each call uses up one
		// intent; it must be a SEND.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	private void goalMenu(int item) {
		ListView goals = (ListView) app.find("info_list");
		// Long-presses the first goal at position 1, since position 0 is the header placeholder.
		goals.getOnItemLongClickListener().onItemLongClick(goals, goalRow(0), 1, 1);
		// The goal's menu shows as a list; picking an item is a tap on its row.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Item 0 shares the goal and item 1 opens its video, as the test below uses them.
		menu.performItemClick(null, item, item);
	}

	@Test
	public void sharesTheGameAndItsGoalsAndPlaysAGoalsVideo() throws Exception {
		open("stubs/server/data.json", 1);
		// Kept so the test can check that back returns to this same activity.
		Activity dashboard = app.activity();

		shadowOf(dashboard).clickMenuItem(R.id.action_share);
		assertTrue(shared().startsWith("River Plate vs. Boca Juniors"));
		goalMenu(0);
		// The goal's share text ends with a link to its video.
		assertTrue(shared().startsWith("¡Gol de River Plate (T. Benítez) a los 12'! Mira el video: http://y2u.be/vid1111"));
		goalMenu(1);
		Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(YoutubeCustomActivity.class.getName(), video.getComponent().getClassName());

		// A tapped goal plays its video in the player; on return the interstitial is asked to show.
		ListView goals = (ListView) app.find("info_list");
		goals.performItemClick(goalRow(0), 1, 1);
		// Lets the tap start the player activity before it is inspected.
		app.run("wait:0");
		assertEquals(YoutubeCustomActivity.class, app.activity().getClass());
		assertFalse(app.activity().isFinishing());
		assertEquals("vid1111", app.activity().getIntent().getStringExtra("youtube_id"));
		// The fragment's private interstitialAd is replaced by reflection with a counter, so
		// showing can be checked without the ads SDK.
		Field ad = GameDetailFragment.class.getDeclaredField("interstitialAd");
		ad.setAccessible(true);
		final int[] shown = {0};
		Object fragment = ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentByTag("game_detail");
		ad.set(fragment, new InterstitialController() {
			public void show() { shown[0]++; }
			public void load(Activity activity) { }
			public void destroy() { }
		});
		// Back from the player returns to the dashboard, and the fragment asks the interstitial to
		// show exactly once.
		app.run("back");
		assertEquals(dashboard, app.activity());
		assertEquals(1, shown[0]);
	}

	@Test
	public void theHeaderCollapsesAsAPageScrolls() throws Exception {
		// A game with goals enough to scroll its page.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Entry 1 of the first tournament's games is itself an array, and its first element is the
		// game on row 1. Its first goal is copied 12 more times so the page can scroll.
		JsonArray goals = data.getAsJsonArray("tournaments").get(0).getAsJsonObject().getAsJsonArray("games")
				.get(1).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("score_events");
		for (int i = 0; i < 12; i++) goals.add(goals.get(0));
		// A temporary copy leaves the shared data file unchanged for the other tests.
		File copy = folder.newFile("data.json");
		Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		open(copy.getPath(), 1);

		ListView list = (ListView) app.find("info_list");
		View header = app.find("header");
		// Scrolls 600 px over 100 ms; wait:0 lets the scroll finish.
		list.smoothScrollBy(600, 100);
		app.run("wait:0");
		// Only the toolbar and the tabs stay; the names fade out and the teams shrink.
		assertEquals(app.find("toolbar").getHeight() + app.find("tabs").getHeight(), header.getHeight() + header.getTranslationY(), 0);
		assertEquals(0, app.find("team1").getAlpha(), 0);
		assertEquals(0.8, app.find("teams_container").getScaleX(), 0.001);
		// Scrolling back restores the header: no translation and full alpha.
		list.smoothScrollBy(-600, 100);
		app.run("wait:0");
		assertEquals(0, header.getTranslationY(), 0);
		assertEquals(1, app.find("team1").getAlpha(), 0);
	}

	@Test
	public void gamesWithoutGoalsOrStatsAndAFinishedOneWithPenalties() throws Exception {
		open("stubs/server/data.json", 2);
		assertEquals("Racing Club", text("team1"));
		// Row 2 has no goals, so the goals page shows its empty text, yet both tabs stay.
		assertEquals("Sin goles", text("no_goals_textview"));
		assertEquals(2, ((TabLayout) app.find("tabs")).getTabCount());

		app.run("back,row:game_list:3");
		assertEquals("San Lorenzo", text("team1"));
		// One is subtracted for the header placeholder row, leaving the three items on the page of
		// a game with a single tab.
		assertEquals(3, ((ListView) app.find("info_list")).getAdapter().getCount() - 1);
		assertEquals(1, ((TabLayout) app.find("tabs")).getTabCount());

		// As the drawer selects a tournament.
		app.run("back");
		AsyncDataSource.getInstance(app.activity()).selectTournament("2");
		// Waits for the new tournament's list before opening its first row.
		app.run("wait:0,row:game_list:1");
		assertEquals("Argentina", text("team1"));
		// The penalties are shown in brackets beside each score.
		assertEquals("(4) 1-1 (2)", text("team1_penalties") + " " + text("team1_score") + "-" + text("team2_score") + " " + text("team2_penalties"));
		assertEquals("Finalizado", text("status"));
	}

	@Test
	public void aTeamImageShowsThePlaceholderUntilItLoads() throws Exception {
		// No server answers, so the image never comes.
		app = new AppRunner(AppRunner.freePort(), "stubs/server/data.json", false);
		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
		// Loads an image from a server that is not up, so only the placeholder can show.
		ImageManager.getInstance(RuntimeEnvironment.getApplication()).loadImage("river.png").into(image);
		app.run("wait:0");
		// The placeholder is identified by the resource id it was created from.
		assertEquals(R.drawable.esc_default, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
