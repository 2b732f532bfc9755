/*
 * A lazily made singleton over the private "bbs_config" preferences, reading and writing single
 * String or boolean settings. Each setter commits before it returns.
 */
package com.jalnorix.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single settings in the forum's preferences file.
 */
public class SharedPreferencesUtils {

	private static final String NAME = "bbs_config";
	private static SharedPreferencesUtils instance;
	private SharedPreferences preferences;

	private SharedPreferencesUtils(Context context) {
		// Uses the application context, so the singleton does not keep hold of the first caller's
		// activity.
		preferences = context.getApplicationContext().getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads cannot create two instances. The context passed in later calls
	 * is ignored once the instance exists.
	 */
	public static synchronized SharedPreferencesUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesUtils(context);
		}
		return instance;
	}

	public String getConfig(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean getConfig(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setConfig(String key, String value) {
		// commit writes to storage synchronously, so a following read sees the new value.
		preferences.edit().putString(key, value).commit();
	}

	public void setConfig(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
