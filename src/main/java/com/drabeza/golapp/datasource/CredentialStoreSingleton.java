package com.drabeza.golapp.datasource;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CredentialStoreSingleton extends CredentialStore {

	private static CredentialStoreSingleton instance;

	private Context appContext;

	private CredentialStoreSingleton(Context context){
		appContext = context;
	}

	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static CredentialStoreSingleton getInstance(Context context) {
		if (instance == null){
			// The current OnViewChangedNotifier is cleared while building the singleton and restored afterwards
			OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
			instance = new CredentialStoreSingleton(context.getApplicationContext());

			// Must run before the instance is used, since the base store reads context on every
			// access.
			instance.init();
			OnViewChangedNotifier.replaceNotifier(previous);
		}
		return instance;
	}

	// Hands the application context to the base store
	private void init() {
		context = appContext;
	}
}
