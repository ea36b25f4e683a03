/*
 * Keeps a device id and a user id in private SharedPreferences. The device id is created once,
 * from the Android id or a random UUID, and reused afterwards. The context field must be set
 * before any call, since every read and write opens the preferences through it.
 */
package com.drabeza.golapp.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabeza.util.AppUtils;

import java.util.Locale;
import java.util.UUID;

public class CredentialStore {
	Context context;

	public String getDeviceId(){
		String deviceId = readValue(DEVICE_ID_KEY);
		if(deviceId == null){
			deviceId = AppUtils.getAndroidId(context);
			// The Android id is replaced by a random UUID when it is null, equals the listed
			// constant, or reads "null" in any case. The chosen id is saved, so later calls return
			// it unchanged.
			if((deviceId == null)||(deviceId.equals("9774d56d682e549c"))||(deviceId.toLowerCase(Locale.getDefault()).equals("null"))){
				deviceId = UUID.randomUUID().toString();
			}
			writeValue(DEVICE_ID_KEY, deviceId);
		}
		return deviceId;
	}

	public String getUserId(){
		return readValue(USER_ID_KEY);
	}

	public void setUserId(String userId){
		writeValue(USER_ID_KEY, userId);
	}

	private SharedPreferences getPrefs(){
		return context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
	}

	private String readValue(String key){
		return getPrefs().getString(key, null);
	}

	private void writeValue(String key, String value){
		getPrefs().edit().putString(key, value).apply();
	}

	private static final String DEVICE_ID_KEY = "device_id_key";
	private static final String USER_ID_KEY = "user_id_key";

	private static final String PREFERENCES_KEY = "credential_preferences_key";

	public void clear() {
		// commit, not apply: the debug reset exits the process right after this.
		getPrefs().edit().clear().commit();
	}
}
