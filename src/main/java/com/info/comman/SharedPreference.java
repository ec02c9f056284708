/*
 * Reads and writes string and boolean values in one private preferences file, which each call
 * looks up from the Context given. Writes use commit, so each call blocks until the value is
 * stored. The lat/long, location time and location status getters read through getSharedPrefer, so
 * for the same key they return the same value and the same "0" default.
 */
package com.info.comman;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's own preferences file. A string key never set reads "0", and a login
 * status never set reads false.
 */
public class SharedPreference {

	public static final String PREFS_NAME = "myalert_preference";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setSharedPrefer(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getSharedPrefer(Context context, String key) {
		return getPreferences(context).getString(key, "0");
	}

	public static void setLoginStatus(Context context, String key, boolean status) {
		getPreferences(context).edit().putBoolean(key, status).commit();
	}

	public static boolean getLoginStatus(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static String getLatLongSharedPrefer(Context context, String key) {
		return getSharedPrefer(context, key);
	}

	public static String getLocationTimeSharedPrefer(Context context, String key) {
		return getSharedPrefer(context, key);
	}

	public static String getLocationStatusSharedPrefer(Context context, String key) {
		return getSharedPrefer(context, key);
	}
}
