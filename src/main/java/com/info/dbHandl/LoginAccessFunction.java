/*
 * Stores, clears and reads employee login records in DBhelper's login table. Each public method
 * opens its own DBhelper, using the app's versionCode as the schema version, and closes the
 * database before returning. insertMultipleRecords maps each JSON object's keys onto column names
 * inside one transaction. getAllEmpData reads rows back into UserDTO objects.
 */
package com.info.dbHandl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.info.dto.UserDTO;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccessFunction {

	/**
	 * Used to look up versionCode and to open each DBhelper.
	 */
	Context context;

	public LoginAccessFunction(Context contex) {
		this.context = contex;

	}

	/**
	 * Each JSON object's keys must match login column names, such as "EmpId" or "FirstName".
	 */
	public void AddEmpDetail(JSONArray dto) {
		Log.e("call for City.... ", "call for City........");
		this.insertMultipleRecords(dto, DBhelper.TABLE_LOGIN_DETAIL);
	}

	public void deleteAllEmpdata() {
		
		DBhelper helper;
		// Stays 0 if the package lookup fails; SQLiteOpenHelper accepts only versions of 1 or
		// more.
		int version_code = 0;
		try {
			version_code = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		helper = new DBhelper(context, null, null, version_code);

		// open db
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause removes every row, and the return value is the number removed.
		int deletedRows = db.delete(DBhelper.TABLE_LOGIN_DETAIL,null,
				null);
		Log.e("Deleted login", "Yes"+deletedRows);
		// close
		db.close();
	}

	/**
	 * Works for any table, because columns are found by matching JSON keys. All rows are inserted
	 * in one transaction.
	 */
	public void insertMultipleRecords(JSONArray array, String tableName) {
		DBhelper handler;
		int version_code = 0;
		try {
			version_code = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		handler = new DBhelper(context, null, null, version_code);
		SQLiteDatabase database = handler.getWritableDatabase();
		database.beginTransaction();

		DatabaseUtils.InsertHelper inserthe = new DatabaseUtils.InsertHelper(
				database, tableName);

		try {
			
			for (int j = 0; j < array.length(); j++) {

				// Clears the previous row's bindings, so any column this row leaves unbound is
				// inserted as NULL.
				inserthe.prepareForInsert();

				// a bad row is logged and skipped
				try {

					JSONObject dto = array.getJSONObject(j);
					@SuppressWarnings("unchecked")
					Iterator<String> iter = dto.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						try {
							// Every value is bound as text. A JSON null becomes the string "null",
							// while an empty string is skipped and leaves the column NULL.
							String value = dto.get(key).toString();
							if(value != null && !value.equals(""))
							{
								// A key with no matching column makes getColumnIndex throw
								// IllegalArgumentException. The row-level catch handles it, so
								// that whole row is skipped.
								int columnIndex = inserthe.getColumnIndex(key);
								inserthe.bind(columnIndex, value);
							}
							

						} catch (JSONException e) {
							Log.e("Exception", e.toString());
						}
					}

					// EmpId is the primary key, so a row repeating an existing EmpId is not
					// inserted.
					inserthe.execute();

				} catch (Exception e) {
					Log.e("Exception", e.toString());
				}

			}

			database.setTransactionSuccessful();

		} catch (Exception e) {
			// transaction is left unsuccessful and gets rolled back

		}

		finally {
			// The insert helper is released before the transaction ends, then the database is
			// closed.
			inserthe.close();
			
			database.endTransaction();
			database.close();
		}

	}
	
	/**
	 * EmpId is the primary key, so the list holds at most one user, or none when no row matches.
	 */
	public ArrayList<UserDTO> getAllEmpData(String empid) {
		ArrayList<UserDTO> getalldetail = new ArrayList<UserDTO>();

		UserDTO dtoemployee;

		// INITIALIZE
		DBhelper helper;
		int version_code = 0;
		try {
			version_code = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		helper = new DBhelper(context, null, null, version_code);
		// open db
		SQLiteDatabase db = helper.getReadableDatabase();

		String selectQuery = "SELECT * FROM " + DBhelper.TABLE_LOGIN_DETAIL + " where EmpId=?";
		// empid is bound as text, but the column's INTEGER affinity converts it before comparing.
		// For example, "42" matches the stored 42.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(empid) });
		// set the values to array list
				if (cursor.moveToFirst()) {
					do {
						dtoemployee = new UserDTO();

						dtoemployee.setFlag(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_FLAG)));
						dtoemployee.setFirstName(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_FIRST_NAME)));
						dtoemployee.setLastName(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_LAST_NAME)));
						dtoemployee.setEmailId(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_EMAIL_ID)));
						dtoemployee.setMobileNo(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_MOBILE_NO)));
						dtoemployee.setUsername(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_USER_NAME)));
						dtoemployee.setPassword(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY__PASSWORD)));
						dtoemployee.setCreatedDate(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_CREATED_DATE)));

						dtoemployee.setUpdatedDate(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_UPDATED_DATE)));
						dtoemployee.setImeiNo(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_IMEI_NO)));
						dtoemployee.setIsActive(cursor.getString(cursor
								.getColumnIndex(DBhelper.KEY_IS_ACTIVE)));
						
						getalldetail.add(dtoemployee);

					} while (cursor.moveToNext());
					
				}
		
		db.close();
		cursor.close();

		return getalldetail;
	}

}
