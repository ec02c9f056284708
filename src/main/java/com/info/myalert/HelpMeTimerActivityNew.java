/*
 * The chosen length is written to preferences before the service starts. A stop writes 0 with the
 * flag "0". While the screen exists, the display follows broadcasts with action
 * "MY_ACTION_FOR_MY_ALERT".
 */
package com.info.myalert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.info.service.TimerServiceMyAlert;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The help-me timer: the user sets minutes and starts TimerServiceMyAlert, which texts the SOS
 * contacts when the time runs out unless the user stops it first. The time left that the service
 * broadcasts is shown.
 */
public class HelpMeTimerActivityNew extends DashBoard {

	TextView txtTimeLeft;
	EditText edtMinutes;

	/**
	 * Shows the "hour" extra exactly as sent, with no formatting of its own.
	 */
	BroadcastReceiver timeLeftReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			txtTimeLeft.setText(intent.getStringExtra("hour"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_me_timer);
		((TextView) findViewById(R.id.txttitle)).setText("Help Me Timer");
		txtTimeLeft = (TextView) findViewById(R.id.txtTimeLeft);
		edtMinutes = (EditText) findViewById(R.id.edtMinutes);
		String revertMsg = getIntent().getStringExtra("revertMsg");
		if ("notification".equals(getIntent().getStringExtra("status")) && revertMsg != null) {
			((TextView) findViewById(R.id.txtMessage)).setText(revertMsg);
		}
		// Registered here and unregistered in onDestroy. The two must stay paired, since
		// unregistering a receiver that is not registered throws.
		registerReceiver(timeLeftReceiver, new IntentFilter("MY_ACTION_FOR_MY_ALERT"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(timeLeftReceiver);
		super.onDestroy();
	}

	private void saveTimer(long millis, String alarmSet) {
		// MODE_MULTI_PROCESS makes the file reload changes written by another process. commit
		// writes the values before the caller goes on to start or stop the service.
		getSharedPreferences("citizen_cop", Context.MODE_MULTI_PROCESS).edit()
				.putLong("help_me_timer_value", millis).putString("is_alarm_set", alarmSet).commit();
	}

	public void onStartClick(View v) {
		long minutes = 0;
		try {
			// Text that is not a whole number leaves minutes at 0, so it fails the check below in
			// the same way as 0 or a negative value.
			minutes = Long.parseLong(edtMinutes.getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		if (minutes <= 0) {
			Toast.makeText(this, "Please Enter Minutes!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stopping any running service first means the service starts fresh with the new value
		// rather than getting a second start while it runs.
		stopService(new Intent(this, TimerServiceMyAlert.class));
		// For example, 15 minutes is stored as 900000 ms with the flag "1".
		saveTimer(TimeUnit.MINUTES.toMillis(minutes), "1");
		ChangeCityStateFunction function = new ChangeCityStateFunction(this);
		function.deleteLastTimeVal();
		// deleteLastTimeVal runs first, then AddLastTime receives the start instant in epoch
		// milliseconds.
		function.AddLastTime(Calendar.getInstance().getTimeInMillis());
		startService(new Intent(this, TimerServiceMyAlert.class));
	}

	public void onStopClick(View v) {
		stopService(new Intent(this, TimerServiceMyAlert.class));
		saveTimer(0, "0");
		// The display is reset here directly rather than waiting for a broadcast.
		txtTimeLeft.setText("00:00:00");
	}

	public void btnBackClick(View v) {
		finish();
	}
}
