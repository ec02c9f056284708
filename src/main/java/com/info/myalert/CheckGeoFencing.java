/*
 * Checks each location fix against a stored fence polygon. On the first fix outside it, the code
 * texts a map link with the position to every saved contact whose number has at least ten
 * characters. checkGeoFencing takes the first stored fence string, parses it with splitLatLong and
 * tests the point with FencingFunction.IsPointInPolygon. One stored value, "true" or "false",
 * records whether an alert has gone out: a fix inside resets it, and a fix outside sends only
 * while it is "false". Sending runs in an AsyncTask whose onPostExecute either re-arms that value
 * or posts a notification.
 */
package com.info.myalert;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import com.info.dto.LatLong;
import com.info.dto.SosDto;
import com.info.service.FencingFunction;
import com.info.service.SosNewService;

import java.util.ArrayList;

public class CheckGeoFencing {

	/**
	 * Holds the last position given to checkGeoFencing. The background sender reads these fields
	 * when it builds the link, so a later call made before the send runs changes the position that
	 * is sent.
	 */
	public double lat, lon;
	Context context;
	/**
	 * Replaced on every checkGeoFencing call and read again by the SMS task's onPostExecute, so
	 * checkGeoFencing must run before sendSMSInBackground.
	 */
	public FencingFunction fencingFunction;

	public CheckGeoFencing(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The two-second sleep blocks whichever thread calls this. Any exception in the fence check,
	 * such as from unparsable stored data, is logged and swallowed, and the stored flag is left as
	 * it was.
	 */
	public void checkGeoFencing(double lat, double lon) {

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		fencingFunction = new FencingFunction(context);

		Log.e("Check GEO fencing Running", lat + " " + lon);
		this.lat = lat;
		this.lon = lon;
		try {

			LatLong ll = new LatLong();

			Log.e("Lat lon ori", "" + lat + " " + lon);

			Log.e("Lat lon 5 digit", "" + lat + " " + lon);
			ll.setLat(lat);
			ll.setLon(lon);

			// Only the first stored fence is used. With no fence stored, nothing is tested and the
			// flag stays as it is.
			ArrayList<LatLong> latLongs = fencingFunction.getFencing();

			Log.e("All List Size", "" + latLongs.size());

			if (latLongs.size() > 0) {
				String llFencing = latLongs.get(0).getLatlong();
				Log.e("All List Size", "0" + llFencing);

				ArrayList<LatLong> h_fencingLatlongs = splitLatLong(llFencing);

				boolean isIn = FencingFunction.IsPointInPolygon(h_fencingLatlongs, ll);
				Log.e("Fencing here ", "" + isIn);
				// Clearing and then storing "false" re-arms the alert, so the next fix outside the
				// fence sends again.
				if (isIn == true) {
					Log.e("Before", fencingFunction.getValue());
					fencingFunction.deletAllMessage();
					fencingFunction.addSendMessage("false");
					Log.e("IN fencing", "false");

				} else {
					// Only one SMS is sent per exit from the fence
					boolean isSend = Boolean.parseBoolean(fencingFunction.getValue());
					Log.e("Out of fencing", isSend + "");
					// Boolean.parseBoolean returns false for anything but "true" in any case, null
					// included, so an empty store counts as not yet sent.
					if (isSend == false) {
						// The flag becomes "true" right after the task starts, before the result
						// is known; onPostExecute sets it back to "false" if no message went out.
						sendSMSInBackground();
						fencingFunction.deletAllMessage();
						fencingFunction.addSendMessage("true");
						Log.e("Not IN fencing SMS Send After True", "FALSE");
					} else {
						Log.e("Not IN fencing But one time message send", "True");
					}

				}
			}

		} catch (Exception e) {
			Log.e("Exception in check fencing", "" + e);
		}

	}

	/**
	 * Parses points separated by ':', each written as "lat,lon"; for example "22.7,75.8:22.8,75.9"
	 * gives two points. A part that does not split into exactly two fields is skipped. A number
	 * that fails to parse throws, which ends parsing and returns the points read so far, and null
	 * input gives an empty list.
	 */
	public static ArrayList<LatLong> splitLatLong(String latlong) {
		ArrayList<LatLong> al_latlon = new ArrayList<LatLong>();
		try {
			Log.e("Lat Longs", latlong);
			String[] latlonStirng = latlong.split(":");

			for (int i = 0; i < latlonStirng.length; i++) {
				String[] latlong2 = latlonStirng[i].split(",");
				Log.e("Size", latlong2.length + "");
				LatLong objLatLong = new LatLong();
				if (latlong2.length == 2) {
					Log.e("LATITUDE", latlong2[0]);
					Log.e("Longitude", latlong2[1]);
					objLatLong.setLat(Double.parseDouble(latlong2[0].trim()));
					objLatLong.setLon(Double.parseDouble(latlong2[1].trim()));
					al_latlon.add(objLatLong);
				} else {
					Log.e("Do not split", "device id");
				}
			}
		} catch (Exception e) {

		}
		return al_latlon;
	}

	public void sendSMSInBackground() {
		new Sendmsgtono().execute("yes");
	}

	/**
	 * Reports "sent" if at least one number was handed to the SMS manager, and "fail" otherwise,
	 * which includes an empty contact list.
	 */
	class Sendmsgtono extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("Start sending Succ", "Sent");
		}

		@Override
		protected String doInBackground(String... params) {

			String status = "fail";
			SosNewService sosNewService = new SosNewService(context);
			ArrayList<SosDto> al_SosDtos = sosNewService.getList();

			for (int i = 0; i < al_SosDtos.size(); i++) {

				if (al_SosDtos.get(i).getContactNo().length() >= 10) {
					Log.e("Contact Number", al_SosDtos.get(i).getContactNo());

					// With lat 22.71 and lon 75.85 the query part becomes q=22.71,75.85.
					String link = "https://maps.google.com/maps?f=q&t=m&q=" + lat + "," + lon;
					Log.e("Message which Sent", link);
					if (sentSMS(al_SosDtos.get(i).getContactNo(), "Help me! My Location :- " + link)) {
						status = "sent";
					}
				}

			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// With no message sent the alert is armed again, so the next fix outside tries again.
			if (!"sent".equals(result)) {
				fencingFunction.deletAllMessage();
				fencingFunction.addSendMessage("false");
				return;
			}
			Log.e("Message sent successfuly !", "Message sent successfuly !");

			// A value from 0 to 99, also used as the PendingIntent request code.
			int notificationId = (int) (Math.random() * 100);
			displayRevertNotification(context, "Your help message is delivered to your relative.",
					notificationId);
		}
	}

	/**
	 * Posts an auto-cancelling notification that opens Gcm_demo_clientActivity with the full text
	 * in the "revertMsg" extra. The shown text is cut to 29 characters plus "..." when the message
	 * is longer than 30 characters.
	 */
	private void displayRevertNotification(Context context, String revertMsg, int notificationId) {

		Bitmap large_icon;
		String title = context.getString(R.string.app_name) + " e-Lakshman Rekha";
		String message = "";
		if (revertMsg.length() > 30)
			message = revertMsg.substring(0, 29) + "...";

		Intent notifyIntent = new Intent(context, Gcm_demo_clientActivity.class);

		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.putExtra("revertMsg", revertMsg);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		PendingIntent intent = PendingIntent.getActivity(context, notificationId, notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		large_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.myalert_icon_180);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(getNotificationIcon()).setContentTitle(title).setContentText(message)
				.setTicker("Help Message Send!").setWhen(System.currentTimeMillis())
				.setLargeIcon(large_icon).setContentIntent(intent).setAutoCancel(true);

		NotificationManager notificationManger = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManger.notify(notificationId, builder.build());
	}

	private int getNotificationIcon() {
		return R.drawable.myalert_icon_180;
	}

	/**
	 * Returns true when the message was handed to the SMS manager.
	 */
	public boolean sentSMS(String number, String message) {
		Intent myIntent = new Intent("SMS_SENT");

		// The fixed action and request code 0 give every call the same broadcast PendingIntent,
		// which is cancelled after the wait.
		PendingIntent myPI = PendingIntent.getBroadcast(context, 0, myIntent, 0);
		SmsManager sm = SmsManager.getDefault();
		boolean sent = false;
		try {
			sm.sendTextMessage(number, null, message, myPI, null);
			// Set as soon as sendTextMessage returns, with no delivery report; a throw from it
			// leaves the result false.
			sent = true;
			// Runs once per number on the background thread, so three contacts take at least nine
			// seconds.
			Thread.sleep(3000);

			myPI.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sent;
	}

}
