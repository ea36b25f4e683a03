package com.drabeza.golapp.notificationsettings;

import android.content.Context;

import c.a.a.c.c_2;

public final class SharedNotificationSettings extends NotificationSettings {
	private static SharedNotificationSettings instance;

	private Context context3;

	private SharedNotificationSettings(Context context){
		context3 = context;
	}

	/**
	 * Only the first call's context is used; later calls return that instance whatever context
	 * they pass.
	 */
	public static SharedNotificationSettings getInstance(Context context) {
		if (instance == null){
			// The current c_2 instance is cleared while building the singleton and restored afterwards
			c_2 previous = c_2.a((c_2) null);
			// The application context is kept so no shorter-lived context is retained.
			instance = new SharedNotificationSettings(context.getApplicationContext());

			instance.init();
			c_2.a(previous);
		}
		return instance;
	}

	private void init() {
		// context has to be set before initStorage, which builds the store from it.
		context = context3;

		initStorage();
	}
}
