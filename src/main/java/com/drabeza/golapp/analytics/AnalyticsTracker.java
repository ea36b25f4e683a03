/*
 * Tracker that forwards session starts, session ends and events to Flurry, and tags each session
 * with the stored user id. Its context and credential store fields are package-visible and must be
 * set, as AnalyticsTrackerImpl does, before any method is called.
 */
package com.drabeza.golapp.analytics;

import android.content.Context;

import com.drabeza.golapp.datasource.CredentialStore;
import com.drabeza.notifications.Tracker;
import com.drabeza.rest.agent.AppAgentHeaderFactory;
import com.drabeza.rest.agent.header.AppAgentHeader;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Map;

public class AnalyticsTracker implements Tracker {
	Context context;
	CredentialStore userRepository;
	@Override
	public void trackStart() {
		FlurryAgent.onStartSession(context);
		FlurryAgent.setUserId(userRepository.getUserId());
	}

	@Override
	public void trackEnd() {
		FlurryAgent.onEndSession(context);
	}

	@Override
	public void logEvent(String eventName, Map<String, String> params) {
		// The caller's map is changed: an "app-agent" entry is added, built from the device
		// header, the Play Services availability code and the user id. A null map logs only the
		// bare event name.
		if(params != null) {
			AppAgentHeader h = AppAgentHeaderFactory.createHeader(context);
			h.add(String.valueOf(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)));
			h.add(userRepository.getUserId());
			params.put("app-agent", h.toString());
			FlurryAgent.logEvent(eventName, params);
		}
		else {
			FlurryAgent.logEvent(eventName);
		}
	}

}
