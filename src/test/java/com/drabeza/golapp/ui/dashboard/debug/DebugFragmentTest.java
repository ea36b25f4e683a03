/*
 * Runs the debug screen reached from the drawer. One test checks that the URL presets and a typed
 * URL are stored in ApiConfigHolder and shown back in the field. The other clears the image cache
 * and resets the app data. The reset ends the process, so a temporary SecurityManager turns
 * System.exit into an exception and the test then checks that every preference store is empty.
 */
package com.drabeza.golapp.ui.dashboard.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.widget.TextView;

import com.drabeza.golapp.AppRunner;
import com.drabeza.rest.config.ApiConfigHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class DebugFragmentTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner(AppRunner.freePort(), "stubs/server/data.json", false);
	}

	@After
	public void tearDown() throws Exception {
		app.close();
	}

	private String field() {
		return ((TextView) app.find("api_url_edit_text")).getText().toString();
	}

	@Test
	public void presetsAndCustomUrlAreStoredAndShown() throws Exception {
		app.run("server:up,launch,drawer:debug");
		String url = field();
		// The field starts with the address of this runner's stub server.
		assertTrue(url, url.startsWith("http://127.0.0.1:"));
		// Offline: a preset's address is only stored, never asked.
		app.run("net:off,click:url_heroku_button");
		assertEquals("backend.example/api", field());
		app.run("click:url_test_button");
		assertEquals("10.10.9.31:5000/api", field());
		app.run("click:url_local_button");
		assertEquals("192.168.0.95:5000/api", field());
		// Each preset is written to ApiConfigHolder as well as into the field.
		assertEquals("192.168.0.95:5000/api", ApiConfigHolder.getInstance(context).getUrl());

		// An empty field is stored as is, as the empty URL.
		app.run("text:api_url_edit_text=,click:ok_button");
		assertEquals("", ApiConfigHolder.getInstance(context).getUrl());
		// The original URL is typed back, then the screen is reopened to show that the stored
		// value is loaded into the field.
		app.run("text:api_url_edit_text=" + url + ",click:ok_button,back,drawer:debug");
		assertEquals(url, field());
	}

	@Test
	public void clearImageCacheAndResetAppData() throws Exception {
		app.run("server:up,launch,drawer:debug");
		File images = new File(context.getCacheDir(), "image-cache");
		// Before the clear, the directory holds more than the journal file.
		assertTrue(images.list().length > 1);
		app.run("click:clear_image_cache");
		// Only the cache's journal is left.
		assertEquals(1, images.list().length);

		// Each of these stores must hold data before the reset and none after it.
		String[] stores = {"com.drabeza.golapp.persistance.cache", "credential_preferences_key", "com.drabeza.rest.cookies",
				"com.ment.golapp.persistance", "com.drabeza.golapp.persistance.general", "apprater_prefs", "force_update_prefs"};
		// Seeded so that this store is not already empty before the reset.
		context.getSharedPreferences("force_update_prefs", 0).edit().putLong("last_shown", 1).commit();
		for (String store : stores) assertFalse(store, context.getSharedPreferences(store, 0).getAll().isEmpty());
		// The reset ends with the process; here the exit is stopped.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Below the fold of the screen's scroll.
			app.activity().findViewById(AppRunner.id("clear_games_button")).performClick();
			// Reached only if the click returned without calling System.exit.
			fail("no exit");
		} catch (SecurityException exit) {
			// The reset exits with status 0.
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Always removed, so the exit override does not outlive this test.
			System.setSecurityManager(null);
		}
		// The stores are checked after the caught exit, so the reset has finished clearing them
		// before it exits.
		for (String store : stores) assertTrue(store, context.getSharedPreferences(store, 0).getAll().isEmpty());
	}
}
