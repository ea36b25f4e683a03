/*
 * Wraps the in-memory store of a plain CookieManager and writes each added cookie to private
 * preferences as a JSON array of five strings under the key uri|name. The constructor reads every
 * saved entry back into memory, turning the saved absolute expiry into a new max age. remove and
 * removeAll delete from preferences as well as from memory, while reads go to memory only.
 */
package com.drabeza.rest.auth.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Cookies held in memory and mirrored in preferences, one entry per URI and name.
 */
public class PersistentCookieStore implements CookieStore {
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("com.drabeza.rest.cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // name, value, domain, path, expiry in epoch seconds (-1: none)
            String[] fields = gson.fromJson((String) entry.getValue(), String[].class);
            long expiry = Long.parseLong(fields[4]);
            HttpCookie cookie = new HttpCookie(fields[0], fields[1]);
            cookie.setDomain(fields[2]);
            cookie.setPath(fields[3]);
            // A cookie saved at 1,000,000 s with a max age of 3600 has expiry 1,003,600; read back
            // at 1,002,000, its max age becomes 1600.
            cookie.setMaxAge(expiry < 0 ? -1 : expiry - System.currentTimeMillis() / 1000);
            // Cookies for which hasExpired is true are not loaded, but their preference entries
            // stay; the URI is the key up to its last '|'.
            if (!cookie.hasExpired())
                store.add(URI.create(entry.getKey().substring(0, entry.getKey().lastIndexOf('|'))), cookie);
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        // Max age becomes absolute epoch seconds so the reload can work out the time left; a
        // negative max age is saved as -1.
        long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() / 1000 + cookie.getMaxAge();
        String[] fields = {cookie.getName(), cookie.getValue(), cookie.getDomain(), cookie.getPath(), String.valueOf(expiry)};
        // apply writes in the background; a later cookie with the same URI and name overwrites the
        // entry.
        prefs.edit().putString(uri + "|" + cookie.getName(), gson.toJson(fields)).apply();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        prefs.edit().remove(uri + "|" + cookie.getName()).apply();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        // commit writes before returning, unlike apply in add and remove, and clear removes every
        // saved cookie.
        prefs.edit().clear().commit();
        return store.removeAll();
    }
}
