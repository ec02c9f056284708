package com.info.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.comman.SharedPreference;
import com.info.dbHandl.DBhelper;
import com.info.dto.LatLong;
import com.info.myalert.CommonUtilities;
import com.info.myalert.GeoFencingFunction;

import java.util.ArrayList;

/**
 * The user's own fence (My Safe Zone): the geofencing row with id 1 that DrawGeoFencing saves
 * through addInfo, and the flag that records whether the alert for leaving it was sent.
 */
public class FencingFunction extends GeoFencingFunction {

	/**
	 * Only the row with this id is read or deleted; other geofencing rows are left alone.
	 */
	public static final int FENCE_ID = 1;

	private final Context fenceContext;

	public FencingFunction(Context context) {
		super(context);
		fenceContext = context;
	}

	private SQLiteDatabase open() {
		// The database version follows the app's versionCode, so a new app version opens it as an
		// upgrade in DBhelper.
		int versioncode = 0;
		try {
			versioncode = fenceContext.getPackageManager()
					.getPackageInfo(fenceContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return new DBhelper(fenceContext, null, null, versioncode).getWritableDatabase();
	}

	public void deletAll() {
		SQLiteDatabase db = open();
		// Deletes only the FENCE_ID row; the count logged is 0 when no fence was saved.
		int index = db.delete(DBhelper.TABLE_NAME, DBhelper.ID + "=?",
				new String[] { String.valueOf(FENCE_ID) });
		Log.e("Deleted fence", "Yes" + index);
		db.close();
	}

	/**
	 * The saved fence as one LatLong whose latlong holds its points, or an empty list.
	 */
	public ArrayList<LatLong> getFencing() {
		ArrayList<LatLong> fenceList = new ArrayList<LatLong>();
		SQLiteDatabase db = open();
		Cursor cursor = db.rawQuery("SELECT " + DBhelper.KEY_LAT_LONG + " FROM " + DBhelper.TABLE_NAME
				+ " where " + DBhelper.ID + "=?", new String[] { String.valueOf(FENCE_ID) });
		// The id matches at most one row, so only the first is read.
		if (cursor.moveToFirst()) {
			LatLong ll = new LatLong();
			ll.setId(FENCE_ID);
			ll.setLatlong(cursor.getString(0));
			fenceList.add(ll);
		}
		cursor.close();
		db.close();
		return fenceList;
	}

	/**
	 * The saved fence's points "lat,lng:lat,lng...", or "" when none is saved.
	 */
	public String getFencingToDraw() {
		ArrayList<LatLong> fenceList = getFencing();
		// A row whose column is null counts as no fence.
		if (fenceList.size() == 0 || fenceList.get(0).getLatlong() == null) {
			return "";
		}
		return fenceList.get(0).getLatlong();
	}

	/**
	 * "true" once the alert for leaving the fence was sent, "false" when re-armed.
	 */
	public String getValue() {
		return SharedPreference.getSharedPrefer(fenceContext, CommonUtilities.SENDMESSAGE_PREF);
	}

	public void addSendMessage(String value) {
		SharedPreference.setSharedPrefer(fenceContext, CommonUtilities.SENDMESSAGE_PREF, value);
	}

	public void deletAllMessage() {
		// Removes the key outright, unlike addSendMessage("false"), which stores a value. Commit
		// writes synchronously.
		fenceContext.getSharedPreferences(SharedPreference.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.remove(CommonUtilities.SENDMESSAGE_PREF).commit();
	}
}
