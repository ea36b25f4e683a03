/*
 * Gives the image cache its folder and its byte budget; the folder sits under the app's cache
 * directory and mkdirs is called each time it is asked for.
 */
package com.app.thumbnail;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class FileUtils {
	private static final long MIN_CACHE_SIZE = 5 * 1024 * 1024;
	private static final long MAX_CACHE_SIZE = 50 * 1024 * 1024;

	static File cacheDirectory(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), "image-cache");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 2% of the disk that holds dir, kept between 5 and 50 MB.
	 */
	static long cacheSize(File dir) {
		// Stays the result when StatFs rejects the path and throws IllegalArgumentException.
		long size = MIN_CACHE_SIZE;
		try {
			StatFs statFs = new StatFs(dir.getAbsolutePath());
			// The cast to long comes before the product, so large disks don't overflow int; a 16
			// GiB disk gives 343,597,383 bytes, cut to 50 MB, and a 100 MiB disk gives 2,097,152,
			// raised to 5 MB.
			size = (long) statFs.getBlockCount() * statFs.getBlockSize() / 50;
		} catch (IllegalArgumentException e) {
		}
		return Math.max(Math.min(size, MAX_CACHE_SIZE), MIN_CACHE_SIZE);
	}
}
