/*
 * Application base that starts crash reporting and analytics, and that also acts as the app's ad
 * link source, notification host and API configuration. A subclass must fill its data source,
 * cache, credential store and notifier fields before initData runs, because initData and the
 * notification getters read them. initData checks the selected tournament's data and the stored
 * app version. From these it clears cached data, reloads tournaments or does neither, and then
 * records the current version. Preferences also keep a flag that says whether the tutorial has
 * been shown.
 */
package com.drabeza.golapp;

import io.fabric.sdk.android.Fabric;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.drabeza.ads_interface.AdLinkSource;
import com.drabeza.golapp.analytics.AnalyticsTrackerImpl;
import com.drabeza.golapp.datasource.CredentialStore;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.cache.PersistentCache;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.notification.GameEventNotifier;
import com.drabeza.notifications.NotificationApplication;
import com.drabeza.notifications.RegistrationStore;
import com.drabeza.notifications.Tracker;
import com.drabeza.notifications.gcm.NotificationFactory;
import com.drabeza.rest.config.ApiConfig;
import com.drabeza.prefs.PrefsStore;
import com.drabeza.util.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

public class BaseApplication extends Application implements AdLinkSource, NotificationApplication, ApiConfig {
    DataSource dataSource;
    PersistentCache cacheManager;
    CredentialStore userRepository;
    GameEventNotifier gcmFactory;
    PrefsStore preferences;
	public BaseApplication() {
		super();
        // Set here so that AppUtils.isDebug never throws; with false, every Logger call writes
        // nothing.
        AppUtils.setDebug(false);
	}
	
	@Override
	public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }
	
	void initData() {
		preferences = new PrefsStore(this, "com.ment.golapp.persistance");
		// A selected tournament that is missing weeks or teams wipes the cache and the
		// credentials, and the version check is then skipped for this start.
		if(needsTournamentLoad()) {
			cacheManager.clear();
            userRepository.clear();
		}
		else if(isVersionChanged()) {
			dataSource.reloadTournaments();
		}
		// Saved on every start, so a later start only sees a change after an upgrade.
		saveVersion();
		dataSource.validateCurrentWeek();
	}

    private boolean needsTournamentLoad() {
        TournamentDto t = dataSource.getSelectedTournament();
        return t != null && (t.getWeeks() == null || t.getTeams() == null);
    }

    private boolean isVersionChanged() {
		String lastVersion = preferences.get("version", String.class);
		String currentVersion = AppUtils.getAppVersionName(this);
		// No stored version counts as changed; otherwise only a stored version older than the
		// current one does, e.g. 1.9 against 1.10.
		return lastVersion == null || AppUtils.compareVersions(lastVersion, currentVersion) < 0;
	}
	
	private void saveVersion() {
		preferences.put("version", AppUtils.getAppVersionName(this));
	}

	public boolean shouldShowTutorial() {
		String showTutorial = preferences.get("showtutorial", String.class);
		// Missing or "true" both mean show; only the "false" written by markTutorialShown hides
		// it.
		return showTutorial == null || showTutorial.equals("true");
	}
	
	public void markTutorialShown() {
		preferences.put("showtutorial", "false");
	}
	
	@Override
	public String getApiBaseUrl() {
		return "scores.example/api";
	}
	
	@Override
	public NotificationFactory getGcmFactory() {
		return gcmFactory;
	}
	
	@Override
	public RegistrationStore getRegistrationStore() {
		// The data source doubles as the notification registration store.
		return dataSource;
	}
	
	@Override
	public Tracker createTracker(Context context) {
		return AnalyticsTrackerImpl.create(context);
	}

	@Override
	public Uri getUri() {
		return Uri.parse("market://details?id=com.ment.golapp.pro");
	}
}
