// Stand-in for Google's GCM client library. Google's messaging service is not rebuilt: register
// gives the device a new id at once, and the id and the registered-on-server flag are kept in
// the app's preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Empty here; the real one throws UnsupportedOperationException on a device without GCM
	 * support.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Empty here; the real one throws IllegalStateException when the manifest lacks the GCM
	 * entries.
	 */
	public static void checkManifest(Context context) {
	}

	/**
	 * senderIds are ignored and no callback reaches the app; the real one answers later by
	 * broadcast.
	 */
	public static void register(Context context, String... senderIds) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString())
				.putBoolean(PROPERTY_ON_SERVER, false).commit();
	}

	public static void unregister(Context context) {
		getPreferences(context).edit().remove(PROPERTY_REG_ID).remove(PROPERTY_ON_SERVER).commit();
	}

	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}
}
