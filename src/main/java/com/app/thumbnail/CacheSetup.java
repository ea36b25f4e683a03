/*
 * Attaches an OkHttp disk cache to the given client, located in the directory FileUtils picks and
 * sized from that directory.
 */
package com.app.thumbnail;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

public class CacheSetup {
	public static void initCache(Context context,
			OkHttpClient httpClient)  {
		File dir = FileUtils.cacheDirectory(context);
		long size = FileUtils.cacheSize(dir);
		try {
			httpClient.setCache(new Cache(dir, size));
		} catch (Exception e) {
		}
	}
}
