package com.info.myalert;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's contacts app, for the tests: its phone book of two people, and the phone row that
 * its picker returns (the number is the last segment of the picked row's address).
 */
public class ContactsApp extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Returning true marks the provider as loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		// A query whose second column is Phone.TYPE is the picker's phone row. The number is the
		// uri's last segment, and 2 is Phone.TYPE_MOBILE.
		if (projection[1].equals(ContactsContract.CommonDataKinds.Phone.TYPE)) {
			cursor.addRow(new Object[] { uri.getLastPathSegment(), 2 });
		} else {
			// Any other query gets the two-person phone book, with name and number in projection
			// order. The projection must have exactly two columns.
			cursor.addRow(new Object[] { "Asha", "9876543210" });
			cursor.addRow(new Object[] { "Ravi", "9123456780" });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
