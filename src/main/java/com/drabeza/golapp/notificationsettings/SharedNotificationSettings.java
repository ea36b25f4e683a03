/*
 * Lazily builds one shared NotificationSettings bound to the application context, clearing the
 * AndroidAnnotations view notifier during construction and restoring it afterwards.
 */
package com.drabeza.golapp.notificationsettings;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedNotificationSettings extends NotificationSettings {
	private static SharedNotificationSettings instance;

	private Context appContext;

	private SharedNotificationSettings(Context context){
		appContext = context;
	}

	public static SharedNotificationSettings getInstance(Context context) {
		if (instance == null){
			// The current OnViewChangedNotifier is cleared while building the singleton and restored afterwards
			OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
			instance = new SharedNotificationSettings(context.getApplicationContext());

			// init sets the context and creates storage before the instance is returned, so the
			// inherited methods can use storage at once.
			instance.init();
			OnViewChangedNotifier.replaceNotifier(previous);
		}
		return instance;
	}

	private void init() {
		context = appContext;

		initStorage();
	}
}
