/*
 * Reads the last fix, shows a progress dialog and runs SendHelp. SendHelp texts the SOS contacts
 * and searches for police stations on a worker thread. It stores the stations in the static
 * placelist_final, then opens PoliceListActivity with the coordinates as string extras and
 * finishes.
 */
package com.info.myalert;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;

import com.info.dto.PlacesDto;
import com.info.dto.SosDto;
import com.info.service.SosNewService;

import java.util.ArrayList;

/**
 * Sends the help SMS with the user's location to every saved SOS contact, then finds the nearest
 * police stations and shows them on PoliceListActivity.
 */
public class SendMyAlertSms extends Activity {

	/**
	 * This static field holds the latest police search and is overwritten on each run. After a
	 * failed search it is an empty list.
	 */
	public static ArrayList<PlacesDto> placelist_final = new ArrayList<PlacesDto>();
	ProgressDialog progressDialog;
	/**
	 * Both stay 0.0 when there is no fix, so the link and the search then use 0,0.
	 */
	double lat, lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Location fix = NearbyActivity.getLastFix(this);
		if (fix != null) {
			lat = fix.getLatitude();
			lng = fix.getLongitude();
		}
		progressDialog = ProgressDialog.show(this, getString(R.string.app_name),
				"Sending your help message...", true);
		new SendHelp().execute();
	}

	/**
	 * Texts each contact of 10 or more digits the custom message, else "Help me! My Location",
	 * with the map link of the fix.
	 */
	void sendHelpMessage() {
		SharedPreferences help = getSharedPreferences("help", MODE_PRIVATE);
		// A custom message that is blank or only whitespace falls back to the default text.
		String message = help.getString("custommsg", "").trim();
		if (message.equals("")) {
			message = "Help me! My Location";
		}
		message = message + " :- https://maps.google.com/maps?f=q&t=m&q=" + lat + "," + lng;
		for (SosDto contact : new SosNewService(this).getList()) {
			// The length counts every character, including any "+" or spaces, so shorter entries
			// are skipped without a message.
			if (contact.getContactNo().length() >= 10) {
				try {
					SmsManager.getDefault().sendTextMessage(contact.getContactNo(), null, message, null, null);
				} catch (Exception e) {
					Log.e("exception in send help sms", "" + e);
				}
			}
		}
	}

	class SendHelp extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The SMS goes out before the search, so the help message is sent even when the search
			// fails.
			sendHelpMessage();
			try {
				placelist_final = NearbyActivity.searchPlaces(lat, lng, "police");
			} catch (Exception e) {
				Log.e("Problem in police station search", "" + e);
				placelist_final = new ArrayList<PlacesDto>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This runs on the main thread after doInBackground has set placelist_final.
			progressDialog.dismiss();
			Intent intent = new Intent(SendMyAlertSms.this, PoliceListActivity.class);
			intent.putExtra("lat", String.valueOf(lat));
			intent.putExtra("longi", String.valueOf(lng));
			startActivity(intent);
			finish();
		}
	}
}
