/*
 * Drives the whole app through AppRunner and feeds it push messages, which the push helper builds
 * in the key=value form the app parses. The tests then check the system notifications, the in-app
 * banner and the cached games. Each message carries the server's current time, so the clocks on
 * screen and the staleness checks line up with the cache. The tests show event type 0 as a goal
 * for team 1, 1 as a goal for team 2, 2 as the kickoff and 3 as the end of the first half. Most
 * tests send "home" first, so messages arrive with the app in the background and become
 * notifications rather than the banner.
 */
package com.drabeza.golapp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.drabeza.golapp.AppRunner;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.notificationsettings.SharedNotificationSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.runner.intent.IntentCallback;
import androidx.test.runner.intent.IntentMonitorRegistry;

import java.util.ArrayList;
import java.util.List;

/** Goal and status messages pushed to the app, as the push service delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private AppRunner app;
	/**
	 * Filled by the recorder below and emptied by shared(), so each read sees only the intents
	 * started since the last one.
	 */
	private final List<Intent> started = new ArrayList<>();
	/** What the app starts outside itself (the share); the registry holds it weakly. */
	private final IntentCallback recorder = started::add;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own runner on a free port, serving the stub data file, so tests share
		// no server state.
		app = new AppRunner(AppRunner.freePort(), "stubs/server/data.json", false);
		IntentMonitorRegistry.getInstance().addIntentCallback(recorder);
	}

	@After
	public void tearDown() throws Exception {
		app.close();
	}

	/** A message with the keys GameEventDto(Bundle) reads; game ids give tournament and week (1 1 1: game 1 of week 1 of tournament 1). */
	private String push(String game, String teams, String id, int type, String score) {
		// Server time is in milliseconds and the message fields are in seconds. status_begin_time
		// is 300 seconds earlier, which is why the week screen shows "2T  5:" after a goal
		// message.
		long now = AsyncDataSource.getInstance(RuntimeEnvironment.getApplication()).getServerTime() / 1000;
		// teams must hold a dash: "river-boca" gives team1_key river and team2_key boca, and a
		// name without one throws on t[1].
		String[] t = teams.split("-");
		// Game "212" gives tournament 2 and week_index 1, while "111" and "113" give tournament 1
		// and week 1. Only the first two characters of the id are read here.
		return "push:id=" + id + ";game_id=" + game + ";tournament_id=" + (game.startsWith("2") ? 2 : 1)
				+ ";week_index=" + game.charAt(1) + ";team1_key=" + t[0] + ";team2_key=" + t[1]
				+ ";event_type=" + type + ";event_time=" + now + ";event_relative_time=55';new_score=" + score
				+ ";status=3;status_begin_time=" + (now - 300) + ";game_last_modified=9;score_player=J. Paz";
	}

	private GameDto game(String tournament, int week, String id) {
		return AsyncDataSource.getInstance(RuntimeEnvironment.getApplication()).getGame(tournament, week, id);
	}

	/** The text of the last share the app started, and none after it. */
	private String shared() {
		String text = null;
		// The loop overwrites on every ACTION_SEND, so the last share wins. With no share started
		// it returns null.
		for (Intent intent : started) if (Intent.ACTION_SEND.equals(intent.getAction())) text = intent.getStringExtra(Intent.EXTRA_TEXT);
		started.clear();
		return text;
	}

	private static Intent intentOf(PendingIntent pending) {
		// Robolectric's shadow exposes the Intent wrapped in the PendingIntent, which can't be
		// read from a real PendingIntent.
		return shadowOf(pending).getSavedIntent();
	}

	@Test
	public void goalForAnEnabledTeamNotifiesWithTheTournamentsFlagsAndUpdatesTheWeek() throws Exception {
		app.run("server:up,launch");
		SharedNotificationSettings settings = SharedNotificationSettings.getInstance(RuntimeEnvironment.getApplication());
		// With flag 1 off and flags 2 and 4 on, the notification's defaults come out as vibrate
		// plus lights, with no sound.
		settings.setFlag("1", 1, false);
		settings.setFlag("1", 2, true);
		settings.setFlag("1", 4, true);
		app.run("home," + push("111", "river-boca", "9001", 0, "2-0"));

		List<Notification> shown = app.notifications();
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals("RIV 2-0 BOC", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("55': ¡Gol de River Plate!", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);
		// The large icon is made from both team images.
		assertNotNull(notification.getLargeIcon());
		GameDto game = game("1", 1, "111");
		// The status and the two score events come from the message's status=3 and new_score=2-0,
		// written into the cached week.
		assertEquals(3, game.getStatus());
		assertEquals(2, game.getScore_events().size());
		// The week on screen was told: the new score and the second half's clock.
		assertTrue(app.screen(), app.screen().contains("River Plate\n   2\n   -\n   0\n   Boca Juniors\n   2T  5:"));
		// AppRunner.close pauses the top activity again: it must be in front by then.
		app.run("resume");
	}

	@Test
	public void messageForADisabledTeamOnlyUpdatesTheCacheAndAStaleOneIsDropped() throws Exception {
		app.run("server:up,launch");
		SharedNotificationSettings settings = SharedNotificationSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setEnabled("1", "racing", false);
		settings.setEnabled("1", "independiente", false);
		// With both of the game's teams disabled, the message reaches the cache but raises no
		// notification.
		app.run("home," + push("112", "racing-independiente", "9001", 0, "1-0"));

		assertTrue(app.notifications().isEmpty());
		assertEquals(Integer.valueOf(1), game("1", 1, "112").getTeam1_score());

		// A message no newer than the cached week (version 5) changes nothing.
		app.run(push("111", "river-boca", "9002", 0, "2-0").replace("game_last_modified=9", "game_last_modified=5"));
		assertTrue(app.notifications().isEmpty());
		assertEquals(Integer.valueOf(1), game("1", 1, "111").getTeam1_score());
		app.run("resume");
	}

	@Test
	public void oneGameListsItsEventsWithActionsAndASecondGameGivesTheGroupedList() throws Exception {
		// Two events for the same game give one notification whose inbox lines list the newest
		// event first.
		app.run("server:up,launch,home," + push("111", "river-boca", "9001", 0, "2-0")
				+ "," + push("111", "river-boca", "9002", 3, "2-0"));

		Notification one = app.notifications().get(0);
		CharSequence[] lines = one.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		assertEquals(2, lines.length);
		assertEquals("Terminó el primer tiempo", lines[0].toString());
		assertEquals("55': ¡Gol de River Plate!", lines[1].toString());
		assertEquals(2, one.actions.length);
		assertEquals("Compartir", one.actions[0].title.toString());
		assertEquals("Configurar", one.actions[1].title.toString());

		// An event for a second game replaces the per-game notification with one summary that has
		// one line per game, the newest game first, and no actions.
		app.run(push("113", "sanlorenzo-huracan", "9003", 1, "2-2"));
		List<Notification> shown = app.notifications();
		assertEquals(1, shown.size());
		Notification grouped = shown.get(0);
		assertEquals("Primera División", grouped.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("2 partidos con novedades", grouped.extras.getString(Notification.EXTRA_TEXT));
		lines = grouped.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		assertEquals("SLO 2-2 HUR: 55': ¡Gol de Huracán!", lines[0].toString());
		assertEquals("RIV 2-0 BOC: Terminó el primer tiempo", lines[1].toString());
		assertNull(grouped.actions);
		assertTrue(intentOf(grouped.contentIntent).getBooleanExtra(GameEventNotifier.eventsGroupExtra, false));
		app.run("resume");
	}

	@Test
	public void eachTapOpensWhatItAsks() throws Exception {
		// "notification:0" taps the body of the first notification, which opens the game's detail.
		app.run("server:up,launch,home," + push("111", "river-boca", "9001", 0, "2-0") + ",notification:0");
		assertTrue(app.screen(), app.screen().contains("55'\n   Gol de River Plate\n   J. Paz"));
		// The shown tournament's notification is cancelled and the history cleared.
		assertTrue(app.notifications().isEmpty());
		assertNull(SharedNotificationHistory.getInstance(RuntimeEnvironment.getApplication()).getHistory("1"));

		// "notification:0:0" taps the first action, the share. For a goal the shared text names
		// the scorer and the minute.
		app.run("back,home," + push("111", "river-boca", "9002", 0, "3-0") + ",notification:0:0");
		String text = shared();
		assertTrue(text, text.startsWith("¡Gol de River Plate (J. Paz) a los 55'!"));

		app.run("back,home," + push("111", "river-boca", "9003", 3, "3-0") + ",notification:0:0");
		text = shared();
		assertTrue(text, text.startsWith("River Plate vs. Boca Juniors: sigue el partido en vivo"));

		// The second action opens the notification settings, recognised by its "Vibración" row.
		app.run("back,home," + push("111", "river-boca", "9004", 4, "3-0") + ",notification:0:1");
		assertTrue(app.screen(), app.screen().contains("Vibración"));

		// Two games of the other tournament: the grouped list only switches to it.
		app.run("back,home," + push("201", "argentina-uruguay", "9005", 0, "2-1") + ","
				+ push("212", "argentina-brasil", "9006", 2, "0-0") + ",notification:0");
		// Tapping the summary only selects tournament 2's week. No game detail opens, so no
		// "Goles" section appears.
		String screen = app.screen();
		assertTrue(screen, screen.contains("Copa América") && screen.contains("Semifinal 1") && !screen.contains("Goles"));
		assertTrue(app.notifications().isEmpty());
	}

	@Test
	public void withTheDashboardInFrontTheBannerShowsInsteadAndItsClickSwitchesTournament() throws Exception {
		// Without "home" the dashboard stays in front, so the message shows the banner and no
		// system notification.
		app.run("server:up,launch," + push("112", "racing-independiente", "9001", 0, "1-0"));
		assertTrue(app.notifications().isEmpty());
		assertTrue(app.screen(), app.screen().contains("¡Gol de Racing Club!\n   Racing Club\n   1\n   -\n   0\n   Independiente"));

		app.run("click:notification_toast");
		// A click on the banner hides it and keeps or switches to the banner's tournament.
		assertEquals(View.GONE, app.activity().findViewById(AppRunner.id("notification_toast")).getVisibility());
		assertTrue(app.screen().contains("Primera División"));

		// A kickoff for tournament 2 while tournament 1 is shown. The banner's click then switches
		// the dashboard to tournament 2.
		app.run(push("212", "argentina-brasil", "9002", 2, "0-0"));
		assertTrue(app.screen(), app.screen().contains("Comenzó el partido\n   Argentina"));
		app.run("click:notification_toast");
		assertTrue(app.screen(), app.screen().contains("Copa América"));
		assertFalse(app.screen().contains("Comenzó el partido"));
	}
}
