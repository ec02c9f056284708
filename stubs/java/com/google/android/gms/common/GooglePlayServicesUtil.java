// Stand-in for Google Play services' GooglePlayServicesUtil. The map stand-in in this folder
// is always there, so the services are reported available; the error dialog only tells the
// code it was given.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * Always gives a dialog, even for SUCCESS; the real one returns null for a code it cannot
	 * resolve.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (" + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
