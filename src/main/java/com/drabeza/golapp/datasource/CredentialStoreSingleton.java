package com.drabeza.golapp.datasource;

import android.content.Context;

import c.a.a.c.c_2;

public final class CredentialStoreSingleton extends CredentialStore {

	private static CredentialStoreSingleton instance;

	private Context context5;

	private CredentialStoreSingleton(Context context){
		context5 = context;
	}

	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static CredentialStoreSingleton getInstance(Context context) {
		if (instance == null){
			// The current c_2 instance is cleared while building the singleton and restored afterwards
			c_2 previous = c_2.a((c_2) null);
			instance = new CredentialStoreSingleton(context.getApplicationContext());

			// Must run before the instance is used, since the base store reads context on every
			// access.
			instance.getPrefs();
			c_2.a(previous);
		}
		return instance;
	}

	// Hands the application context to the base store
	private void getPrefs() {
		context = context5;
	}
}
