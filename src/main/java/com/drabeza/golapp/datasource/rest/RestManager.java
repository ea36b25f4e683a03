/*
 * login, loadTournamentUpdates and registerDevice each build a map body and hand it to post. post
 * sends the body to the API base URL plus a path, with an app-agent header, and blocks until the
 * reply arrives, so callers must stay off the main thread. Before checking the status, post
 * records the offset between the server's Date header and the device clock in the data source's
 * storage and reports any update header. The reply body is parsed with Gson into the given class
 * and wrapped with all reply headers.
 */
package com.drabeza.golapp.datasource.rest;

import android.content.Context;

import com.drabeza.golapp.datasource.CredentialStoreSingleton;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.rest.dto.BaseInfoDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentUpdatesDto;
import com.drabeza.rest.agent.AppAgentHeaderFactory;
import com.drabeza.rest.auth.cookie.OkHttpCookieClientFactory;
import com.drabeza.rest.config.ApiConfigHolder;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON over HTTP to the API URL. Every call is a POST; any failure is thrown as a RuntimeException.
 * A response header "app-update" of "required" or "suggested" is passed on to the data source.
 */
public class RestManager {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private final Context context;
	private final DataSource dataSource;
	private final OkHttpClient client;
	private final Gson gson = new Gson();

	public RestManager(Context context, DataSource dataSource) {
		this.context = context;
		this.dataSource = dataSource;
		// Cookies the server sets are sent on later calls and kept after a restart.
		client = OkHttpCookieClientFactory.newHttpClient(context);
	}

	/**
	 * Everything the app starts with: tournaments, and the default tournament's positions and
	 * current week.
	 */
	public ResponseEntity<BaseInfoDto> login() {
		Map<String, Object> body = new HashMap<>();
		body.put("device_id", CredentialStoreSingleton.getInstance(context).getDeviceId());
		return post("/login", body, BaseInfoDto.class);
	}

	/**
	 * The body holds the versions the app has and the weeks asked for (-1: none).
	 */
	public ResponseEntity<TournamentUpdatesDto> loadTournamentUpdates(String tournamentId, int currentWeek, int selectedWeek, HttpHeaders versionHeaders) {
		// toSingleValueMap keeps the first value of each header name, so each version becomes a
		// plain key in the JSON body beside the two weeks.
		Map<String, Object> body = new HashMap<String, Object>(versionHeaders.toSingleValueMap());
		body.put("current_week", currentWeek);
		body.put("selected_week", selectedWeek);
		return post("/tournaments/" + tournamentId + "/updates", body, TournamentUpdatesDto.class);
	}

	public void registerDevice(String notificationId, String appVersion) {
		Map<String, Object> body = new HashMap<>();
		body.put("device_id", CredentialStoreSingleton.getInstance(context).getDeviceId());
		body.put("notification_id", notificationId);
		body.put("app_version", appVersion);
		// The reply is parsed as a plain Object and dropped; only a failure thrown by post reaches
		// the caller.
		post("/devices", body, Object.class);
	}

	private <T> ResponseEntity<T> post(String path, Object body, Class<T> type) {
		// Read on every call, so a changed base URL takes effect on the next request.
		String url = ApiConfigHolder.getInstance(context).getApiBaseUrl();
		Request request = new Request.Builder()
				.url(url + path)
				.header("app-agent", AppAgentHeaderFactory.createHeader(context).toString())
				.post(RequestBody.create(JSON, gson.toJson(body)))
				.build();
		try {
			Response response = client.newCall(request).execute();
			Date serverDate = response.headers().getDate("Date");
			// Stored as server time minus device time in milliseconds: a Date of 12:00:05 read at
			// 12:00:00 on the device stores 5000.
			if (serverDate != null)
				dataSource.getStorage().put(SERVERTIME_KEY, serverDate.getTime() - System.currentTimeMillis());

			String update = response.header("app-update");
			// These checks run before the status check, so an error reply can still raise the
			// update listeners; required goes to notifyListener and suggested to
			// notifyLoginListener, which AsyncDataSource posts to the main thread.
			if ("required".equals(update))
				dataSource.notifyListener();
			else if ("suggested".equals(update))
				dataSource.notifyLoginListener();

			// The body is read before the status check, so it is consumed on both paths.
			String json = response.body().string();
			if (!response.isSuccessful())
				throw new IllegalStateException("HTTP " + response.code() + " on " + path);

			HttpHeaders headers = new HttpHeaders();
			for (String name : response.headers().names())
				headers.put(name, response.headers(name));
			// The status is always OK here, because failures have already thrown.
			return new ResponseEntity<>(gson.fromJson(json, type), headers, HttpStatus.OK);
		} catch (IOException e) {
			// IO failures become an IllegalStateException, the same kind as the HTTP error case.
			throw new IllegalStateException(e);
		}
	}

	private static final String SERVERTIME_KEY = "api_time_diff";
}
