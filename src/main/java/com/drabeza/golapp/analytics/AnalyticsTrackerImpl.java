/*
 * Tracker built only through create; the constructor fills the parent's context and credential
 * store fields, so the instance is ready for use at once.
 */
package com.drabeza.golapp.analytics;

import android.content.Context;

import com.drabeza.golapp.datasource.CredentialStoreSingleton;

public final class AnalyticsTrackerImpl extends AnalyticsTracker {
	private Context trackerContext;
	private AnalyticsTrackerImpl(Context context) {
		super();
		this.trackerContext = context;
		init();
	}
	
	public static AnalyticsTrackerImpl create(Context context) {
		return new AnalyticsTrackerImpl(context);
	}
	
	private void init() {
		this.userRepository = CredentialStoreSingleton.getInstance(trackerContext);
		this.context = trackerContext;
	}
}
