/*
 * A started service that runs the help-me countdown and sends an SMS alert when it reaches zero.
 * onCreate reads the remaining milliseconds and the alarm flag from the "citizen_cop" preferences.
 * It starts CounterClassMyAlert only when time remains and the flag is "1", and it begins GPS
 * updates. Each tick saves the remaining time and broadcasts it as "hour". Under 51 seconds the
 * tick vibrates and posts a notification. On the final second it clears the saved state, picks
 * coordinates and texts every stored contact a map link. onDestroy cancels the timer and removes
 * the location listener.
 */
package com.info.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import com.info.dto.SosDto;
import com.info.myalert.ChangeCityStateFunction;
import com.info.myalert.HelpMeTimerActivityNew;
import com.info.myalert.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Only started, never bound. Its location callbacks keep the location field current for the SMS
 * step.
 */
public class TimerServiceMyAlert extends Service implements LocationListener {

	private NotificationManager mNotificationManager;
	ChangeCityStateFunction function;

	double randNumber = Math.random();
	int randomInt = (int) (randNumber * 100); // rand will contain a value from
												// 0-99

	private int notificationID = 100;
	private int numMessages = 0;
	/**
	 * Static, so every instance of the service shares one timer reference; onDestroy cancels it
	 * and sets it to null.
	 */
	public static CounterClassMyAlert timer1;
	long millis;
	long reminder_millis;
	String hms;
	long totalmill, hour, min;
	/**
	 * Static wall-clock time in milliseconds, set on each tick.
	 */
	static long currenttimelong;
	/**
	 * One-shot guard, "0" until the under-51-second warning has fired, then "1". It is never
	 * reset, so each service instance warns at most once.
	 */
	String timeStatus = "0";
	public TimerServiceMyAlert() {

	}

	static final String MY_ACTION = "MY_ACTION";
	static final int RQS_1 = 1;
	String lat;
	String longi;
	Location location;
	LocationManager locationManager;

	/**
	 * True when the SMS uses the network last-known fix or 0.0 coordinates instead of the
	 * GPS-tracked location. sendSMSCode then labels the link as approximate.
	 */
	boolean usingagps = false;

	@Override
	public void onCreate() {
		super.onCreate();

		function = new ChangeCityStateFunction(TimerServiceMyAlert.this);

		SharedPreferences msharedPreferences = getSharedPreferences(
				"citizen_cop", MODE_MULTI_PROCESS);
		// Each tick saves the remaining milliseconds under this key, so a recreated service
		// resumes from the saved value rather than the full duration.
		totalmill = msharedPreferences.getLong("help_me_timer_value", 0);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"citizen_cop", MODE_MULTI_PROCESS);
		String is_alarm = sharedPreferences.getString("is_alarm_set", "0");

		Log.e("is AlarmSet value", is_alarm + "dd");

		// Start the countdown only if time remains and the alert is set
		if (totalmill > 0 && is_alarm.equalsIgnoreCase("1")) {

			Log.e("===========", "====timer start=====");

			// Ticks every 1000 ms for the saved remaining duration.
			timer1 = new CounterClassMyAlert(totalmill, 1000);
			timer1.start();
		}

		// Runs even when no timer starts, because onDestroy always calls removeUpdates on the
		// manager set here.
		GetLocation();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients must start the service rather than bind to it.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Receivers get the formatted remaining time under the "hour" extra.
	 */
	private void sendBroadcastMessage(Intent myIntent) {

		myIntent.putExtra("hour", hms);
		sendBroadcast(myIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer1 != null) {
			timer1.cancel();
		}
		timer1 = null;
		// locationManager is non-null here because onCreate always calls GetLocation.
		locationManager.removeUpdates(this);
	}

	@SuppressLint("NewApi")
	public class CounterClassMyAlert extends CountDownTimer {

		String stringMsg = "Updating your location";
		double randNumber = Math.random();
		int randomInt = (int) (randNumber * 100); // rand will contain a value
													// from 0-99

		public CounterClassMyAlert(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
			Log.e("in counter class", "in counter class");

		}

		@SuppressLint("NewApi")
		@Override
		public void onTick(long millisUntilFinished) {

			currenttimelong = Calendar.getInstance().getTimeInMillis();
			Log.e("Current time val...", "Current time val..." + currenttimelong);

			// Clears the previous last-time value through function before storing this tick's
			// wall-clock timestamp.
			function.deleteLastTimeVal();
			function.AddLastTime(currenttimelong);

			Log.e("time val from db...", "time val from db..."
					+ function.getLastTimeVal());

			Log.e("OnTick...","OnTick...");
			millis = millisUntilFinished;
			reminder_millis = millisUntilFinished;

			// Splits millis into hours, minutes within the hour and seconds within the minute. For
			// example, 3725000 ms gives 1 h, 62-60 = 2 min and 3725-3720 = 5 s, formatted as
			// "01:02:05". Values from 1000 to 1999 ms all format as "00:00:01".
			hms = String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(millis),
					TimeUnit.MILLISECONDS.toMinutes(millis)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(millis)),
					TimeUnit.MILLISECONDS.toSeconds(millis)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(millis)));

			Intent intent = new Intent("MY_ACTION_FOR_MY_ALERT");
			intent.putExtra("hour", hms);

			SharedPreferences sharedPreferences = getSharedPreferences(
					"citizen_cop", MODE_MULTI_PROCESS);

			SharedPreferences.Editor myeditor = sharedPreferences.edit();
			// commit writes synchronously, so the saved value matches this tick before the
			// broadcast goes out.
			myeditor.putLong("help_me_timer_value", millis);
			myeditor.commit();

			sendBroadcastMessage(intent);
			sendBroadcast(intent);

			// Triggers once, on the first tick with less than 51 seconds left, so a drifting tick
			// that skips 00:00:50 still warns.
			if (millis < 51000 && timeStatus.equals("0")) {

				Vibrator v = (Vibrator) getApplicationContext()
						.getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrates for 30000 ms, that is 30 seconds.
				v.vibrate(30000);
				Log.e("method Location: ","U r in condition block");
				timeStatus = "1";
				displayRevertNotification(TimerServiceMyAlert.this,
						"Hello", 1);
			}

			// The SMS is sent on the tick that formats as 00:00:01. If drift skips that tick,
			// onFinish runs it, as the alarm flag is then still set.
			if (hms.equalsIgnoreCase("00:00:01")) {

				// Resets the saved time to 0 and the flag to "0". After that, onCreate will not
				// restart the countdown and onFinish will not send again.
				myeditor = sharedPreferences.edit();
				myeditor.putLong("help_me_timer_value", 0);
				myeditor.commit();

				SharedPreferences.Editor myeditor1 = sharedPreferences.edit();
				myeditor1.putString("is_alarm_set", "0");
				myeditor1.commit();

				// Prefers the location kept current by the GPS listener. Without it, coordinates
				// come from the network provider's last fix, or "0.0" when that is also missing.
				if (location != null) {
					lat = location.getLatitude() + "";
					longi = location.getLongitude() + "";
					usingagps = false;
				} else {
					Log.e("Lat Long Before ", lat +" "+longi );
					lat = "0.0";
					longi = "0.0";
					usingagps = true;
					getLocationByNetwork();
					
					Log.e("Lat Long After ", lat +" "+longi );
				}

			
				sendSMSCode();

			}

		}

		@Override
		public void onFinish() {
			// The flag is still "1" only when the 00:00:01 tick did not run. Passing 1000 sends
			// control through the whole tick path, which saves 1000 and then resets the value to 0
			// in the SMS branch.
			if (getSharedPreferences("citizen_cop", MODE_MULTI_PROCESS).getString("is_alarm_set", "0").equals("1")) {
				onTick(1000);
			}
		}

	}

	/**
	 * Builds one message from the "help" preferences and the lat, longi and usingagps values set
	 * by the caller. It then texts it to each SOS contact with at least 10 characters in its
	 * number.
	 */
	public void sendSMSCode() {

		SosService sosservice = new SosService(TimerServiceMyAlert.this);

		SharedPreferences spr = getSharedPreferences(
				"help", MODE_APPEND);

		String phoneno = spr.getString("mobileno", "0");
		
		String Url="";
		
		// A blank or missing custom message falls back to the default text.
		String custommSG = spr.getString("custommsg", "").trim();
		
		Log.e("custom msg", custommSG+"nnn");
		if(custommSG.equals("")){
			
			custommSG="Help me! My Location ";
		}
		
		ArrayList<SosDto> list = sosservice
				.getList();

		Log.e("sos list size.......", "" + list.size());

		
		for (int i = 0; i < list.size(); i++) {

			Log.e("for lup me","for lup me" + i);

			// Numbers shorter than 10 characters are skipped, so no SMS goes to them.
			if (list.get(i).getContactNo().length() < 10) {
				// Not a valid number
			} else {

				if (usingagps) {
					Log.e("location if me","location if me"+i);
					// With usingagps set, the link is followed by a note that the location is
					// approximate.
					Url = "https://maps.google.com/maps?f=q&t=m&q="
							+ lat + "," + longi + " (Approx location based on AGPS) ";
				} else {
					Log.e("location else me","location else me"+i);
					Url = "https://maps.google.com/maps?f=q&t=m&q="
							+ lat + "," + longi;
				}

				Log.e("Url", custommSG+" :- "
						+ Url);

				senSMS(
						list.get(i).getContactNo(),
						custommSG+" :- " + Url);
			}

		}
		// Url keeps the last link built. It stays empty when the list is empty or every number is
		// skipped.
		Log.e("location link value from service",""
				+ Url);

		if (phoneno.equals("0")) {
		} else {
		}

	}

	/**
	 * Sends one SMS with a sent-status PendingIntent for the "SMS_SENT" action. Any exception from
	 * the send is caught and logged, so one failed number does not stop the caller's loop.
	 */
	public void senSMS(String phone, String message) {

		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(
				"SMS_SENT"), 0);

		SmsManager sms = SmsManager.getDefault();

		Log.e("phone no in senMSg...", phone);

		try {

			Log.e("message length and for number", message.length() + ","
					+ phone);

			sms.sendTextMessage(phone, null, message, pi, null);
			Log.e("Message Send To No,AND MSG.........", phone + ":" + message);

			// The PendingIntent is cancelled right after the send call returns.
			pi.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("exception in senSMS", ex.toString());

		}

	}

	/**
	 * Posts a notification that opens HelpMeTimerActivityNew. unreadCounter serves as both the
	 * PendingIntent request code and the notification id, so a repeat call with the same value
	 * updates the same notification.
	 */
	private void displayRevertNotification(Context context, String body,
			int unreadCounter) {

		String text = context.getString(R.string.app_name);


		String msg = body;

		// Bodies longer than 30 characters keep their first 29 characters plus "...". "Hello" is 5
		// characters and is shown whole.
		if (body.length() > 30) {

			msg = body.substring(0, 30 - 1) + "...";
		}

		Intent notifyIntent = new Intent(this, HelpMeTimerActivityNew.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.putExtra("revertMsg", body);
		notifyIntent.putExtra("status", "notification");
		// setFlags replaces the earlier flags, so the intent carries only NEW_TASK and CLEAR_TASK.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(context,
				unreadCounter, notifyIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.myalert_icon_180);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
        .setSmallIcon(getNotificationIcon())
				.setContentTitle(text)
				.setContentText(msg)
				.setTicker("Alert!")
				.setWhen(System.currentTimeMillis())
				.setLargeIcon(icon)
				.setContentIntent(contentIntent).setAutoCancel(true);

		NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationmanager.notify(unreadCounter, builder.build());

	}

	/**
	 * Both branches return the same drawable, so the SDK check does not change the result.
	 */
	private int getNotificationIcon() {
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
			return useWhiteIcon ? R.drawable.myalert_icon_180 : R.drawable.myalert_icon_180;
	}

	/**
	 * Requests GPS updates every 2000 ms with no minimum distance. It seeds location from the last
	 * GPS fix, falling back to the network provider's last fix.
	 */
	private void GetLocation() {

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				2000, 0, this);

		locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (location == null) {
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

	}

	@Override
	public void onLocationChanged(Location newLocation) {
		// Each GPS update replaces the fix that the final tick will use for the SMS.
		location = newLocation;

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Sets lat and longi from the network provider's last known fix, or "0.0" for both when there
	 * is none. The local variable shadows the field, so the location field is left unchanged.
	 */
	public void getLocationByNetwork() {

		LocationManager locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = locManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (location != null) {
			lat = location.getLatitude() + "";
			longi = location.getLongitude() + "";

		} else {
			lat = "0.0";
			longi = "0.0";
		}

	}

}
