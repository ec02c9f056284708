/*
 * Builds the pick list from the phone's contacts when the screen opens, and sends the invites when
 * the button is pressed. The store of chosen contacts is emptied on open and again after sending,
 * so an invite reaches only the rows checked on this visit.
 */
package com.info.myalert;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.info.adapter.ContactAdapter;
import com.info.dto.Contact_DTO;

import java.util.ArrayList;

/**
 * Lists the phone's contacts to invite into a close group; checking a row stores it. Invite
 * texts the group key (extra "groupkey") to the stored contacts, shows them, clears them and
 * returns RESULT_OK.
 */
public class ContactActivity extends DashBoard {

	ChangeCityStateFunction contactFunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_page);
		((TextView) findViewById(R.id.txttitle)).setText("Invite Members");
		contactFunction = new ChangeCityStateFunction(this);
		// Clears choices left from an earlier visit before any row can be checked.
		contactFunction.deleteAllContactForSMS();
		ArrayList<Contact_DTO> contacts = new ArrayList<Contact_DTO>();
		// Asks only for display name and number, sorted by display name. A contact with several
		// numbers gives one row per number.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Contact_DTO contact = new Contact_DTO();
				// Concatenating with "" turns a missing name or number into the text "null" rather
				// than a null reference.
				contact.setName("" + cursor.getString(0));
				contact.setNumber("" + cursor.getString(1));
				contacts.add(contact);
			}
			cursor.close();
		}
		((ListView) findViewById(R.id.lstContacts)).setAdapter(new ContactAdapter(this, contacts));
	}

	public void onInviteClick(View v) {
		ArrayList<Contact_DTO> chosen = contactFunction.getAllContact();
		// With nothing chosen, a dialog shows and no text is sent.
		if (chosen.size() == 0) {
			CommanFunction.AboutBox("Please select a contact!", this);
			return;
		}
		String message = "Join my close group on myAlert with the key: " + getIntent().getStringExtra("groupkey");
		ArrayList<String> sentTo = new ArrayList<String>();
		for (Contact_DTO contact : chosen) {
			// Each text is sent inside its own try, so one failing number does not stop the rest.
			// Only numbers accepted by SmsManager without an exception are listed on the next
			// screen.
			try {
				SmsManager.getDefault().sendTextMessage(contact.getNumber(), null, message, null, null);
				sentTo.add(contact.getName() + " " + contact.getNumber());
			} catch (Exception e) {
				Log.e("exception in invite sms", "" + e);
			}
		}
		contactFunction.deleteAllContactForSMS();
		Intent selected = new Intent(this, Selected_Contact.class);
		selected.putStringArrayListExtra("mylist", sentTo);
		startActivity(selected);
		// Set before finish so the screen that started this one receives RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}

	public void btnBackClick(View v) {
		finish();
	}
}
