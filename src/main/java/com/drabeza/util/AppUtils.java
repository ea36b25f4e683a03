/*
 * Static helpers for the debug flag, version comparison, device and account facts, unit
 * conversion, connectivity, date formatting and screen size.
 */
package com.drabeza.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings.Secure;
import android.util.Patterns;
import android.util.TypedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils {
	/**
	 * Null until setDebug runs; isDebug throws until then, and so does every Logger call.
	 */
	private static Boolean debugEnabled = null;

	public static void setDebug(boolean debug) {
		debugEnabled = debug;
	}
	
	public static boolean isDebug() {
		if(debugEnabled == null) {
			throw new RuntimeException("Please set isDebug");
		}
		return debugEnabled.booleanValue();
	}
	
	public static int compareVersions(String v1, String v2) {
		int result = 0;
		String[] parts1 = splitVersion(v1);
		String[] parts2 = splitVersion(v2);
		// Stops at the first part that differs; a side with fewer parts, or an empty part, counts
		// as 0. "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1, because parts
		// compare as integers, not as text. A non-numeric part throws NumberFormatException.
		for(int i = 0; result == 0 && (i < parts1.length || i < parts2.length); i++) {
			String part1 = (i < parts1.length && parts1[i].length() > 0) ? parts1[i] : "0";
			String part2 = (i < parts2.length && parts2[i].length() > 0) ? parts2[i] :"0";
			result = Integer.valueOf(part1).compareTo(Integer.valueOf(part2));
		}
		return result;
	}

	private static String[] splitVersion(String version) {
		String versionNumber = version;
		// Everything from the first hyphen on is dropped, so "2.1-beta" compares as 2.1.
		if(version.contains("-")) {
			versionNumber = version.substring(0, version.indexOf("-"));
		}
		return versionNumber.trim().split("\\.");
	}
	
	public static String getAccountEmail(Context context) {
	    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	
	    AccountManager accountManager = AccountManager.get(context);
	    Account[] accounts = accountManager.getAccounts();
	    for (Account account : accounts) {
	    	// Returns the first account whose name looks like an email address, or null when none
	    	// does.
	    	if (emailPattern.matcher(account.name).matches()) {
	            return account.name;
	        }
	    }
	    return null;
	}
	
	public static float dpToPx(int dp, Context context) {
		Resources r = context.getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}
	
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network means false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
	
	public static String formatDate(Date date, String format) {
		// A new formatter is made for each call, in the default locale, so callers share no
		// formatter state.
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
		return formatter.format(date);
	}
	
	public static Date parseDate(String date, String format) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
		return formatter.parse(date);
	}
	
	public static String getAndroidId(Context context) {
		return Secure.getString(context.getContentResolver(),
                Secure.ANDROID_ID);
	}
	
	public static String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
	
	public static String getAndroidVersion() {
		return "Android " + Build.VERSION.SDK_INT;	
	}
	
	public static boolean isTablet(Context context) {
	    // Both the large and the xlarge screen size classes count as tablets.
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}
	
	public static String getAppVersionName(Context context) {
		String appVersion = "";
		try {
			// Stays an empty string if the package is not found; compareVersions reads an empty
			// string as version 0.
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			
		}
		return appVersion;
	}
}
