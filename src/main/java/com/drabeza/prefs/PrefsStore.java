/*
 * Stores objects as JSON strings in a private SharedPreferences file and keeps an in-memory map of
 * each value read or written, so repeated gets skip parsing. get checks the map first and
 * otherwise parses the stored JSON into the given type with Gson. put updates the map and writes
 * the JSON asynchronously, and clear empties both.
 */
package com.drabeza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

public class PrefsStore {

    private Gson gson;
    private SharedPreferences prefs;
    private Map<String, Object> cache;

    public PrefsStore(Context context, String prefsName) {
        this(context, prefsName, new Gson());
    }

    public PrefsStore(Context context, String prefsName, Gson gson) {
        this.gson = gson;
        cache = new HashMap<>();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public <U> U get(String key, Type type) {
        // A key that was never stored returns null and is not cached, so every get for it reads
        // the preferences again.
        U existingValue = (U) cache.get(key);
        if (existingValue == null) {
            String json = prefs.getString(key, null);
            if (json != null) {
                existingValue = gson.fromJson(json, type);
                cache.put(key, existingValue);
            }
        }
        return existingValue;
    }

    public <U> void put(String key, U value) {
        synchronized (value) {
            cache.put(key, value);
            // Serialization may fail if the value is modified concurrently
            try {
                prefs.edit().putString(key, gson.toJson(value)).apply();
            } catch (ConcurrentModificationException ignored) {}
        }
    }

    public void clear() {
        cache.clear();
        prefs.edit().clear().apply();
    }
}
