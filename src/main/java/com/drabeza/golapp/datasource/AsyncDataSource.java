/*
 * Wraps DataSource so that loadBaseInfo and fetchUpdates run in the superclass on one background
 * thread, in the order they were called, while results and listener calls are moved to the main
 * looper. getInstance builds a single instance on the application context. init then wires the
 * shared cache, a RestManager that calls back into this object, the notification settings and the
 * storage.
 */
package com.drabeza.golapp.datasource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabeza.golapp.datasource.cache.SharedCache;
import com.drabeza.golapp.datasource.request.Request;
import com.drabeza.golapp.datasource.rest.RestManager;
import com.drabeza.golapp.notificationsettings.SharedNotificationSettings;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.http.HttpHeaders;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's single DataSource: server calls run on one background thread, results and listener
 * calls reach the main thread.
 */
public final class AsyncDataSource extends DataSource {

	private static AsyncDataSource instance;

	/**
	 * A single thread, so a fetchUpdates queued after loadBaseInfo never starts before that call
	 * has finished.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private AsyncDataSource(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static AsyncDataSource getInstance(Context context) {
		if (instance == null) {
			// The current notifier is held aside while the instance is built and restored
			// afterwards, so construction runs with no notifier set.
			OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
			// Storing the application context keeps the singleton from holding the caller's own
			// context.
			instance = new AsyncDataSource(context.getApplicationContext());
			instance.init();
			OnViewChangedNotifier.replaceNotifier(previous);
		}
		return instance;
	}

	private void init() {
		// Runs after the constructor has set context, since every step here reads it.
		cacheManager = SharedCache.getInstance(context);
		restClient = new RestManager(context, this);
		notificationSettings = SharedNotificationSettings.getInstance(context);
		initStorage();
	}

	@Override
	void loadBaseInfo() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				AsyncDataSource.super.loadBaseInfo();
			}
		});
	}

	@Override
	void fetchUpdates(final String tournamentId, final int currentWeek, final int selectedWeek, final HttpHeaders versionHeaders, final List<Request> requestKeys) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				AsyncDataSource.super.fetchUpdates(tournamentId, currentWeek, selectedWeek, versionHeaders, requestKeys);
			}
		});
	}

	@Override
	<U> void notifyResult(final Request key, final boolean loading, final U result) {
		// Results raised on the main thread are delivered at once; results from the worker are
		// posted and arrive later, in the order they were posted.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.notifyResult(key, loading, result);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					AsyncDataSource.super.notifyResult(key, loading, result);
				}
			});
		}
	}

	@Override
	public void notifyListener() {
		// Always posted, even from the main thread, so the call returns before the listener runs;
		// RestManager calls this from the worker thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AsyncDataSource.super.notifyListener();
			}
		});
	}

	@Override
	public void notifyLoginListener() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AsyncDataSource.super.notifyLoginListener();
			}
		});
	}
}
