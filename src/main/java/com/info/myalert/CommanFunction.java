/*
 * Static helpers shared across the app: alert dialogs, picking and creating an app folder, saving
 * a bitmap as JPEG, timestamp file names, an int store in one preference file, and reading a
 * device id. getFileLocation and saveBitmap both use external storage when it is mounted and the
 * app's files directory otherwise. Their last results are left in the static root, dir and file
 * fields.
 */
package com.info.myalert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class CommanFunction {

	/**
	 * The key under which CheckingUpdateService saves the last city count.
	 */
	public final static String CITY_LAST_COUNT = "city_last_count";
	public static File dir;
	public static File root;
	public static File file;
	/**
	 * The preference file that setPreference and getPreference use for every key.
	 */
	public final static String CITY_STATE_COUNTRY = "citystatecountry";

	public static void AboutBox(String msg, Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.alert))
				.setMessage(msg)
				.setPositiveButton(context.getResources().getString(R.string.ok),
						null).show();
	}

	/**
	 * The context must be an Activity, because the OK handler casts it in order to finish it.
	 */
	public static void AboutBoxWithFinishActivity(String msg,
			final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.alert))
				.setMessage(msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((Activity) context).finish();
						dialog.dismiss();
					}

				}).show();
	}

	/**
	 * Creates the subfolder only when the chosen root is writable; otherwise the path is only
	 * built. If an exception is thrown, the file from an earlier call is returned, or null on the
	 * first call.
	 */
	public static File getFileLocation(Context context, String fineName) {
		if (isSdPresent()) {
			root = Environment.getExternalStorageDirectory();
		} else {
			root = context.getFilesDir();
		}
		try {
			if (root.canWrite()) {
				dir = new File((root.getAbsoluteFile()) + "/IndoreTPN");
				if (dir.exists()) {
					file = new File(dir, fineName);

				} else {
					dir.mkdir();
					file = new File(dir, fineName);
				}
			} else {
				file = new File(root.getAbsoluteFile() + "/IndoreTPN", fineName);
			}
		} catch (Exception e) {

		}
		return file;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 85, replacing any file with the same name. mkdirs
	 * covers a folder that was not created above. Any failure, a null bitmap included, is logged
	 * and dropped, and the stream is still closed.
	 */
	public static void saveBitmap(Bitmap bm, Context context, String imgName) {

		try {
			if (isSdPresent()) {
				root = Environment.getExternalStorageDirectory();
			} else {
				root = context.getFilesDir();
			}
			if (root.canWrite()) {
				dir = new File((root.getAbsoluteFile()) + "/IndoreTPN");
				if (dir.exists()) {
					file = new File(dir, imgName);

				} else {
					dir.mkdir();
					file = new File(dir, imgName);
				}
			}

			if (!dir.exists())
				dir.mkdirs();
			File file = new File(dir, imgName);

			FileOutputStream fos = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 85, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			Log.e("Problem in file saving", "" + e);
		}
	}

	public static boolean isSdPresent() {

		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Names come from the current milliseconds, so two calls in the same millisecond produce the
	 * same name.
	 */
	public static String CreateImageName() {
		return String.format("%d.jpg", System.currentTimeMillis());
	}

	public static String CreateVedioName() {
		return String.format("%d.mp4", System.currentTimeMillis());
	}

	/**
	 * commit writes synchronously on the calling thread.
	 */
	public static void setPreference(Context context, String key, int value) {
		Log.e("new value", "" + value);
		SharedPreferences settings = context.getSharedPreferences(
				CommanFunction.CITY_STATE_COUNTRY, Context.MODE_APPEND);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getPreference(Context context, String key) {

		SharedPreferences settings = context.getSharedPreferences(
				CommanFunction.CITY_STATE_COUNTRY, Context.MODE_APPEND);
		return settings.getInt(key, 1);
	}

	/**
	 * Returns a value from 0 to 99.
	 */
	public static int getRandomNumber() {
		return (int) (Math.random() * 100);
	}

	/**
	 * Falls back to Build.SERIAL when the telephony device id is null. getDeviceId needs the
	 * phone-state permission.
	 */
	public static String getIMEINo(Context context) {
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String uid = tManager.getDeviceId();

		if (uid == null) {
			uid = Build.SERIAL;
			Log.e("Build.serial", uid);
		}

		return uid;
	}
}
