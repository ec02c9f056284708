/*
 * Stores SOS phone numbers in MyDbHandeler's table. Add inserts one number, getList reads them
 * all, and delet removes every row. Each open passes the installed app's versionCode as the
 * database version, or 0 when the lookup fails.
 */
package com.info.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dbHandl.MyDbHandeler;
import com.info.dto.SosDto;

import java.util.ArrayList;

/**
 * The SOS contacts, kept in MyDbHandeler's SOS_Table. Each method opens its own handler and
 * closes the database before returning.
 */
public class SosNewService {

	Context context;

	public SosNewService(Context context) {
		this.context = context;
	}

	private SQLiteDatabase open() {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new MyDbHandeler(context, null, null, versionCode).getWritableDatabase();
	}

	public void Add(SosDto dto) {
		SQLiteDatabase db = open();
		ContentValues values = new ContentValues();
		values.put("contactNo", dto.getContactNo());
		// insert returns the new row id, or -1 on failure. The id is only logged and the caller is
		// not told.
		long d = db.insert(MyDbHandeler.TABLE_NAME, null, values);
		Log.e("Insert SOS contact!", d + "");
		db.close();
	}

	/**
	 * The stored contacts in the order they were added.
	 */
	public ArrayList<SosDto> getList() {
		ArrayList<SosDto> list = new ArrayList<SosDto>();
		SQLiteDatabase db = open();
		// Only contactNo is read, so the other fields of each SosDto keep their defaults.
		Cursor cursor = db.rawQuery("SELECT contactNo FROM " + MyDbHandeler.TABLE_NAME + " ORDER BY id", null);
		// An empty table makes moveToFirst false, and the list comes back empty.
		if (cursor.moveToFirst()) {
			do {
				SosDto dto = new SosDto();
				dto.setContactNo(cursor.getString(0));
				list.add(dto);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}

	public void delet() {
		SQLiteDatabase db = open();
		// A null where clause deletes every row, and d is the number deleted.
		int d = db.delete(MyDbHandeler.TABLE_NAME, null, null);
		Log.e("Deleted SOS contacts", d + "");
		db.close();
	}
}
