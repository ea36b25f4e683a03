/*
 * Concrete application that keeps a static reference to itself and, at creation, fills the
 * inherited component fields from their singletons.
 */
package com.drabeza.golapp;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.CredentialStoreSingleton;
import com.drabeza.golapp.datasource.cache.SharedCache;
import com.drabeza.golapp.notification.LiveGameEventNotifier;

public final class GolAppApplication_ extends BaseApplication {
    private static BaseApplication instance;

    @Override
	public void onCreate() {
		instance = this;
		// The components must be in place before initData, which initComponents calls last, reads
		// them; all of this runs before the base onCreate starts crash reporting and analytics.
		initComponents();
        super.onCreate();
	}

    private void initComponents() {
        cacheManager = SharedCache.getInstance(this);
        userRepository = CredentialStoreSingleton.getInstance(this);
        dataSource = AsyncDataSource.getInstance(this);
        gcmFactory = LiveGameEventNotifier.getInstance(this);
        initData();
    }
}
