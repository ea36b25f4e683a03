/*
 * Logging wrapper that writes to Android's log only when AppUtils.isDebug is true; the
 * one-argument forms use an empty tag.
 */
package com.drabeza.util;

import android.util.Log;

public class Logger {
	private static String TAG = "";

	public static void debug(String message) {
		debug(TAG, message);
	}
	
	public static void error(String message) {
		error(TAG, message);
	}
	
	public static void debug(String tag, String message) {
		if(AppUtils.isDebug()) {
			Log.d(tag, message);
		}
	}
	
	public static void info(String tag, String message) {
		if(AppUtils.isDebug()) {
			Log.i(tag, message);
		}
	}
	
	public static void error(String tag, String message) {
		if(AppUtils.isDebug()) {
			Log.e(tag, message);
		}
	}
}
