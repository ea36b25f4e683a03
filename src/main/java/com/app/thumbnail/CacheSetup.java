package com.app.thumbnail;

import android.content.Context;

import com.app.http.CacheEntryFile;
import com.app.http.HttpClient;

import java.io.File;

public class CacheSetup {
	public static void initCache(Context context,
			HttpClient httpClient)  {
		// If creating the cache fails, the exception is dropped and the client runs uncached.
		File dir = FileUtils.cacheDirectory(context);
		long size = FileUtils.cacheSize(dir);
		try {
			httpClient.setCache(new CacheEntryFile(dir, size));
		} catch (Exception e) {
		}
	}
}
