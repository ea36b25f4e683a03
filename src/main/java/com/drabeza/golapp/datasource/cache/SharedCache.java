/*
 * Holds one PersistentCache for the process, built on the application context. getInstance sets
 * context through the constructor before calling initStorage, which is the order the parent needs.
 */
package com.drabeza.golapp.datasource.cache;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedCache extends PersistentCache {

	private static SharedCache instance;

	private SharedCache(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static SharedCache getInstance(Context context) {
		if (instance == null) {
			// The current notifier is held aside while the instance is built and restored
			// afterwards.
			OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
			instance = new SharedCache(context.getApplicationContext());
			instance.initStorage();
			OnViewChangedNotifier.replaceNotifier(previous);
		}
		return instance;
	}
}
