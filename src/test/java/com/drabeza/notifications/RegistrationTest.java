/*
 * Checks when the app registers this device with the scores server, reading back over HTTP the
 * devices the server has recorded. Tokens come from InstanceID, which keeps them in preferences.
 * Clearing those preferences and starting the listener service with the refresh action therefore
 * yields a new token. The app version is changed through Robolectric's package info. setUp gives
 * each test a fresh port and AppRunner, and tearDown closes it.
 */
package com.drabeza.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drabeza.golapp.AppRunner;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.notifications.gcm.MentInstanceIDListenerService;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The registration of this device for pushes with the scores server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private int port;
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		port = AppRunner.freePort();
		app = new AppRunner(port, "stubs/server/data.json", false);
	}

	@After
	public void tearDown() throws Exception {
		app.close();
	}

	/** The devices the server recorded since it started (GET /devices), once {@code count} are there. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> devices(int count) throws Exception {
		List<Map<String, Object>> devices = null;
		// Polls up to 50 times, 100 ms apart (about 5 s), until at least count devices are listed,
		// then asserts exactly count. A call with the count already reached therefore also catches
		// any extra registration that has arrived.
		for (int i = 0; i < 50 && (devices == null || devices.size() < count); i++) {
			// The first fetch happens without a sleep.
			if (devices != null) Thread.sleep(100);
			try (InputStream in = new URL("http://127.0.0.1:" + port + "/devices").openStream()) {
				devices = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), List.class);
			}
		}
		assertEquals(count, devices.size());
		return devices;
	}

	/** The push service hands this device a new token. */
	private void refreshToken() throws Exception {
		// With the preferences cleared, InstanceID.getToken makes and stores a new random token on
		// its next call.
		context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE).edit().clear().commit();
		// The InstanceID action makes the service call onTokenRefresh.
		Robolectric.buildService(MentInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
				.create().startCommand(0, 1);
		app.run("wait:1");
	}

	private void setAppVersion(String version) {
		// Changes the versionName that the package manager reports for this app.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = version;
	}

	@Test
	public void dashboardAndTokenRefreshRegisterOncePerTokenAndAppVersion() throws Exception {
		// Launching, going home and resuming gives one registration, not one per resume.
		app.run("server:up,launch,home,resume");
		Map<String, Object> first = devices(1).get(0);
		assertEquals("1.0", first.get("app_version"));

		refreshToken();
		Object second = devices(2).get(1).get("notification_id");
		// The refreshed token is sent as a second registration.
		assertNotEquals(first.get("notification_id"), second);

		setAppVersion("1.1");
		// A new version registers once, with the same token, even across two resumes.
		app.run("home,resume,home,resume");
		Map<String, Object> third = devices(3).get(2);
		assertEquals(second, third.get("notification_id"));
		assertEquals("1.1", third.get("app_version"));
		// Still three, so the repeated resume sent nothing new.
		devices(3);
	}

	@Test
	public void failedRegistrationIsSentAgainAndAFailedTokenSendsOnlyANewVersion() throws Exception {
		// The server goes down right after launch, so the registration and the token refresh both
		// fail.
		app.run("server:up,launch,server:down");
		refreshToken();
		// The server (started afresh, so with no devices) gets the token the failed call did not store.
		app.run("server:up,home,resume");
		Object token = devices(1).get(0).get("notification_id");

		// No token after the back-off: only a new app version is sent, without one.
		setAppVersion("1.1");
		AsyncDataSource.getInstance(context).recordError(new IOException("no token"));
		// The second registration carries the new version with a null notification_id.
		assertNull(devices(2).get(1).get("notification_id"));
		assertEquals("1.1", devices(2).get(1).get("app_version"));
		app.run("home,resume");
		devices(2);
		// The token stored locally is still the one the server received earlier.
		assertEquals(token, AsyncDataSource.getInstance(context).getStorage().get("notification_id", String.class));
	}
}
