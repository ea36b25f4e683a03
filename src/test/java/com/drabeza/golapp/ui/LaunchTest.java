/*
 * Covers startup. A first launch with the server up lands on the dashboard and enables the default
 * tournament's teams and flag 1 for notifications. A second launch with the server down is served
 * from the cache after a single login. A launch with no server stays on the splash screen until
 * retry succeeds.
 */
package com.drabeza.golapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabeza.golapp.AppRunner;
import com.drabeza.golapp.notificationsettings.SharedNotificationSettings;
import com.drabeza.golapp.ui.dashboard.DashboardActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		// No "server:up" runs at construction, so each test decides when the stub server is
		// reachable.
		app = new AppRunner(AppRunner.freePort(), "stubs/server/data.json", false);
	}

	@After
	public void tearDown() throws Exception {
		app.close();
	}

	@Test
	public void firstLaunchShowsTheDefaultTournamentsCurrentWeek() throws Exception {
		app.run("server:up,launch");

		assertEquals(DashboardActivity_.class, app.activity().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("Primera División"));
		assertTrue(screen, screen.contains("JUGANDO AHORA"));
		assertTrue(screen, screen.contains("River Plate"));
		// The default tournament's teams are enabled for notifications, with flag 1.
		SharedNotificationSettings settings = SharedNotificationSettings.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(settings.isEnabled("1", "river"));
		assertTrue(settings.hasFlag("1", 1));
	}

	@Test
	public void secondLaunchOpensTheDashboardFromTheCache() throws Exception {
		// Between the launches the server goes down, so the second dashboard can only come from
		// the cache.
		app.run("server:up,launch,back,server:down,launch");

		assertEquals(DashboardActivity_.class, app.activity().getClass());
		assertTrue(app.screen().contains("River Plate"));
		// Splitting the log on the request line and subtracting one counts its occurrences: one
		// login across both launches.
		assertEquals(1, app.serverLog().split("POST /api/login").length - 1);
	}

	@Test
	public void withoutServerTheSplashShowsTheErrorAndRetryOpensTheDashboard() throws Exception {
		// The stub server was never started, so the first data request fails.
		app.run("launch");
		assertEquals(SplashActivity_.class, app.activity().getClass());
		assertTrue(app.screen().contains("No se pudo conectar con el servidor"));

		app.run("server:up,click:retry_button");
		assertEquals(DashboardActivity_.class, app.activity().getClass());
		assertFalse(app.screen().contains("No se pudo conectar"));
	}
}
