/*
 * Each call makes a new OkHttpClient whose CookieManager accepts cookies from every server and
 * keeps them in a PersistentCookieStore loaded from preferences.
 */
package com.drabeza.rest.auth.cookie;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class OkHttpCookieClientFactory {

    /**
     * A client that keeps the server's cookies across app restarts.
     */
    public static OkHttpClient newHttpClient(Context context) {
        OkHttpClient client = new OkHttpClient();
        client.setCookieHandler(new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL));
        return client;
    }
}
