/*
 * Keeps one holder per process, built lazily on the application context, which reads the API URL
 * from private preferences and otherwise asks the application itself, so the application must
 * implement ApiConfig. setUrl writes synchronously, so a getApiBaseUrl call right after it already
 * sees the new value. AppRunner nulls the instance field between runs so that the holder is
 * rebuilt on the new application.
 */
package com.drabeza.rest.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The API URL: the one set from the debug screen (kept in preferences, an empty one too), else
 * the application's.
 */
public class ApiConfigHolder implements ApiConfig {
    private static ApiConfigHolder instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ApiConfigHolder(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("com.drabeza.rest.config", Context.MODE_PRIVATE);
    }

    public static ApiConfigHolder getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the single instance never holds on to the
            // activity it was first asked from.
            instance = new ApiConfigHolder(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The URL with its scheme: addresses are kept without one, as the presets are, and take HTTP.
     */
    @Override
    public String getApiBaseUrl() {
        String url = getUrl();
        return url.contains("://") ? url : "http://" + url;
    }

    public String getUrl() {
        String url = prefs.getString(URL_KEY, null);
        // Any stored string, empty included, wins over the fallback. The cast throws
        // ClassCastException if the application does not implement ApiConfig.
        return url != null ? url : ((ApiConfig) context).getApiBaseUrl();
    }

    public void setUrl(String url) {
        // commit() writes before returning, unlike apply(), so a read that follows sees the value.
        prefs.edit().putString(URL_KEY, url).commit();
    }

    private static final String URL_KEY = "api_url";
}
