/*
 * Checks how DataSource syncs data in two ways. Some tests run the whole app, or a DataSource
 * wired by hand, against the stub server; its data file is the stub data with one key overridden,
 * and the server's log is read back to see the request bodies. Other tests wire a DataSource by
 * hand and replace its REST client with Prepared, which returns a canned response and keeps the
 * version headers that were sent. setUp builds an AppRunner for every test, which resets the app's
 * singletons, and tearDown closes it.
 */
package com.drabeza.golapp.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabeza.golapp.AppRunner;
import com.drabeza.golapp.datasource.cache.SharedCache;
import com.drabeza.golapp.datasource.request.Request;
import com.drabeza.golapp.datasource.request.RequestFactory;
import com.drabeza.golapp.datasource.rest.RestManager;
import com.drabeza.golapp.datasource.rest.dto.BaseIdDto;
import com.drabeza.golapp.datasource.rest.dto.BaseInfoDto;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentUpdatesDto;
import com.drabeza.golapp.notificationsettings.NotificationSettings;
import com.drabeza.golapp.notificationsettings.SharedNotificationSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	private File data;
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		// The data file stays empty until a test calls writeData, which must come before
		// server:up.
		data = folder.newFile("data.json");
		// Each test gets a freshly chosen port, and printing is turned off.
		app = new AppRunner(AppRunner.freePort(), data.getPath(), false);
	}

	@After
	public void tearDown() throws Exception {
		app.close();
	}

	@Test
	public void anotherWeekIsFetchedOnceAndAgainAfterItsTtlWithTheCachedVersion() throws Exception {
		int ttl = 8;
		// The ttl is in seconds, which is why the sleep below multiplies it by 1000.
		writeData("week_ttl", ttl);
		app.run("server:up,launch");
		long moved = System.currentTimeMillis();
		// Week 2 is requested once, with version "0"; coming back to it within the ttl reads the
		// cache, so no second request is made.
		app.run("page:week_pager:2,page:week_pager:0,page:week_pager:2");
		assertEquals(Arrays.asList("0"), weekVersionsSent(2));

		// The cache ages by the real clock.
		Thread.sleep(Math.max(0, moved + ttl * 1000L - System.currentTimeMillis()));
		app.run("page:week_pager:1,page:week_pager:2");
		CacheEntry<List<GameDto>> week = AsyncDataSource.getInstance(context).getWeekGames("1", 2);
		// The refetch after the ttl sends the cached week's version instead of "0".
		assertEquals(Arrays.asList("0", String.valueOf(week.getVersion())), weekVersionsSent(2));
		// The server sent no game newer than that version: the cached ones stay.
		assertEquals(Arrays.asList("121", "122", "123", "124"), ids(week.getValue()));
	}

	@Test
	public void updatesMergeByTheChecksumIdsAndNewTournamentsCopyEnabledTeams() {
		DataSource source = wire(new DataSource());
		Prepared rest = new Prepared(source);
		source.restClient = rest;
		// The cache is seeded with tournament 1, and with week 1 games 1 and 3, both at version 4.
		source.cacheManager.save(RequestFactory.tournaments(), new CacheEntry<>(tournaments("{id:'1',current_week_index:1,teams:{}}"), 4));
		source.cacheManager.save(RequestFactory.gamesFor("1", 1), new CacheEntry<>(json("[{id:'1'},{id:'3'}]", new TypeToken<List<GameDto>>(){}.getType()), 4));
		NotificationSettings settings = source.notificationSettings;
		// River is enabled in tournament 1 and disabled in tournament 2, while tournament 3 is new
		// to the cache.
		settings.setEnabled("1", "river", true);
		settings.setEnabled("2", "river", false);

		// The checksum "3,1,7" fixes the order: 3 comes from the cache, 1 is the received game,
		// and 7 matches nothing, so it is dropped.
		rest.respond("{tournaments:[{id:'1',current_week_index:1,teams:{river:{}}},{id:'2',teams:{river:{}}},"
						+ "{id:'3',teams:{river:{},boca:{},argentina:{}}}],current_week_games:[{id:'1',team1_score:2}]}",
				"tournaments-checksum", "1,2,3", "current-week-checksum", "3,1,7", "current-week-ttl", "60", "last-modified", "9");
		source.requestUpdates("1", -1);
		// The cached version 4 is sent as the current week's version.
		assertEquals("4", rest.sent.getFirst("current-week-last-updated"));
		CacheEntry<List<GameDto>> week = source.getWeekGames("1", 1);
		// Order of the ids, the received game over the cached one, the unknown id dropped.
		assertEquals(Arrays.asList("3", "1"), ids(week.getValue()));
		assertEquals(2, (int) week.getValue().get(1).getTeam1_score());
		// The week's new version is taken from the last-modified header.
		assertEquals(9, week.getVersion());
		assertTrue(week.isFresh());
		assertEquals(Arrays.asList("1", "2", "3"), ids(source.getTournaments()));
		// Only the new tournament takes the teams enabled elsewhere (and argentina); 2 keeps its choice.
		assertTrue(settings.isEnabled("3", "river"));
		assertTrue(settings.isEnabled("3", "argentina"));
		assertFalse(settings.isEnabled("3", "boca"));
		assertFalse(settings.isEnabled("2", "river"));

		// No list received: the version stays, whatever last-modified says; no ttl, no freshness.
		rest.respond("{}", "current-week-checksum", "1", "last-modified", "12");
		source.requestUpdates("1", -1);
		week = source.getWeekGames("1", 1);
		assertEquals(Arrays.asList("1"), ids(week.getValue()));
		assertEquals(9, week.getVersion());
		assertFalse(week.isFresh());
	}

	@Test
	public void loginWithoutTheDefaultTournamentDeliversTheTournaments() {
		DataSource source = wire(new DataSource());
		Prepared rest = new Prepared(source);
		source.restClient = rest;
		final List<String> told = new ArrayList<>();
		// The listener records the loading flag and the tournament ids, or null when there is no
		// list.
		source.subscribeTournaments((loading, tournaments) -> told.add(loading + " " + (tournaments != null ? ids(tournaments) : null)));
		rest.respond("{tournaments:[{id:'1',teams:{river:{}}},{id:'2',teams:{river:{}}}]}", "tournaments-checksum", "1,2");
		source.requestLogin();
		// The first call comes on subscribing, the second when loading starts, and the third with
		// the list delivered by login.
		assertEquals(Arrays.asList("false null", "true null", "false [1, 2]"), told);
	}

	@Test
	public void keysInFlightAreNotRequestedTwice() {
		final List<HttpHeaders> fetches = new ArrayList<>();
		final int[] logins = {0};
		// The overrides count logins and record the version headers, and they never complete, so
		// their keys stay in flight.
		DataSource source = wire(new DataSource() {
			@Override
			void loadBaseInfo() {
				logins[0]++;
			}

			@Override
			void fetchUpdates(String tournamentId, int currentWeek, int selectedWeek, HttpHeaders versions, List<Request> keys) {
				fetches.add(versions);
			}
		});
		// The second login finds the login key still loading, so loadBaseInfo runs only once.
		source.requestLogin();
		source.requestLogin();
		assertEquals(1, logins[0]);

		source.cacheManager.save(RequestFactory.tournaments(), new CacheEntry<>(tournaments("{id:'1',current_week_index:1}"), 4));
		// A selected week of -1 asks for the current week only; asking for week 2 twice sends only
		// one request.
		source.requestUpdates("1", -1);
		source.requestUpdates("1", 2);
		source.requestUpdates("1", 2);
		assertEquals(2, fetches.size());
		// The tournaments are in flight with the login.
		assertEquals(new HashSet<>(Arrays.asList("teams-positions-last-updated", "current-week-last-updated")), fetches.get(0).keySet());
		assertEquals(new HashSet<>(Arrays.asList("week-last-updated")), fetches.get(1).keySet());
	}

	@Test
	public void loginKeepsTheServerClockAndReloadedTournamentsAreFetchedFromVersionZero() throws Exception {
		// The stub server's clock is set 3600 seconds ahead.
		writeData("clock_offset", 3600);
		app.run("server:up");
		DataSource source = wire(new DataSource());
		source.validateCurrentWeek();
		// The expected gap is about 3,600,000 ms.
		long ahead = source.getServerTime() - System.currentTimeMillis();
		// The Date header counts whole seconds.
		assertTrue(String.valueOf(ahead), ahead > 3598000 && ahead < 3601000);

		// Selecting the default tournament validates its fresh current week: no request.
		source.requestTournamentIfMissing();
		// Only the login's body has been logged so far.
		assertEquals(1, bodies().size());
		source.reloadTournaments();
		source.validateCurrentWeek();
		// After the reload, the tournaments are asked for again from version "0".
		assertEquals("0", bodies().get(1).get("tournaments-last-updated").getAsString());
		assertEquals(5, source.cacheManager.load(RequestFactory.tournaments()).getVersion());
	}

	@Test
	public void theServersUpdateRulesReachTheListeners() throws Exception {
		writeData("min_version", "9.0");
		app.run("server:up");
		DataSource source = wire(new DataSource());
		final List<String> told = new ArrayList<>();
		source.setListener(() -> told.add("required"));
		source.setLoginListener(() -> told.add("suggested"));
		source.subscribeTournaments((loading, tournaments) -> told.add(loading + " " + tournaments));
		source.requestLogin();
		// With min_version set, login calls the required-update listener, and the tournaments end
		// as null.
		assertEquals(Arrays.asList("false null", "true null", "required", "false null"), told);

		// writeData starts again from the stub file, so min_version is gone and only
		// latest_version is set.
		writeData("latest_version", "9.0");
		// Restarting the server makes it serve the rewritten data file.
		app.run("server:down,server:up");
		told.clear();
		source.requestLogin();
		// This time the suggested-update listener is called, and the tournaments are delivered
		// after it.
		assertEquals(Arrays.asList("true null", "suggested", "false " + source.getTournaments()), told);
		assertEquals(2, source.getTournaments().size());
	}

	/** A DataSource wired as AsyncDataSource wires it, calling the server on this thread. */
	private <D extends DataSource> D wire(D source) {
		source.context = context;
		source.cacheManager = SharedCache.getInstance(context);
		source.restClient = new RestManager(context, source);
		source.notificationSettings = SharedNotificationSettings.getInstance(context);
		// initStorage runs only after all the fields have been set; tests that use Prepared
		// replace restClient after this call.
		source.initStorage();
		return source;
	}

	/** Answers each login and update request with the response prepared last, keeping the versions sent. */
	private class Prepared extends RestManager {
		/**
		 * One body answers both login and update requests, so it must parse as a
		 * TournamentUpdatesDto.
		 */
		private TournamentUpdatesDto body;
		private final HttpHeaders headers = new HttpHeaders();
		/**
		 * Holds the version headers of the last update request, and is null until one is made.
		 */
		private HttpHeaders sent;

		Prepared(DataSource source) {
			super(context, source);
		}

		void respond(String body, String... headers) {
			this.body = json(body, TournamentUpdatesDto.class);
			this.headers.clear();
			// Headers come as name/value pairs: set replaces earlier values, and an odd count
			// throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < headers.length; i += 2) this.headers.set(headers[i], headers[i + 1]);
		}

		@Override
		public ResponseEntity<BaseInfoDto> login() {
			return new ResponseEntity<BaseInfoDto>(body, headers, HttpStatus.OK);
		}

		@Override
		public ResponseEntity<TournamentUpdatesDto> loadTournamentUpdates(String tournamentId, int currentWeek, int selectedWeek, HttpHeaders versions) {
			sent = versions;
			return new ResponseEntity<>(body, headers, HttpStatus.OK);
		}
	}

	private void writeData(String key, Object value) throws Exception {
		// Each call starts again from the stub file in the working directory and adds or replaces
		// one key, so earlier overrides are lost.
		JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		json.add(key, new Gson().toJsonTree(value));
		Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The bodies of the requests the server logged, in order. */
	private List<JsonObject> bodies() throws Exception {
		List<JsonObject> bodies = new ArrayList<>();
		// Since "." does not match line breaks, each logged request line gives at most one body.
		Matcher body = Pattern.compile(" body (\\{.*\\}) agent ").matcher(app.serverLog());
		while (body.find()) bodies.add(JsonParser.parseString(body.group(1)).getAsJsonObject());
		return bodies;
	}

	private List<String> weekVersionsSent(int week) throws Exception {
		List<String> versions = new ArrayList<>();
		// Only bodies whose selected_week equals the week are kept, giving their week-last-updated
		// values in log order.
		for (JsonObject body : bodies())
			if (body.has("selected_week") && body.get("selected_week").getAsInt() == week)
				versions.add(body.get("week-last-updated").getAsString());
		return versions;
	}

	private static List<TournamentDto> tournaments(String... json) {
		// Arrays.toString wraps the objects in brackets, so "{id:'1'}" is parsed as "[{id:'1'}]";
		// Gson's lenient reading accepts single quotes and unquoted names.
		return json(Arrays.toString(json), new TypeToken<List<TournamentDto>>(){}.getType());
	}

	private static <T> T json(String json, java.lang.reflect.Type type) {
		return new Gson().fromJson(json, type);
	}

	private static List<String> ids(List<? extends BaseIdDto> items) {
		List<String> ids = new ArrayList<>();
		for (BaseIdDto item : items) ids.add(item.getId());
		return ids;
	}
}
