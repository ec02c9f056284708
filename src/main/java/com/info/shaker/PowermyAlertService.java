package com.info.shaker;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.info.myalert.PowerReceiverMyAlert;

/**
 * While it runs, PowerReceiverMyAlert hears the screen going off and on, so two presses of the
 * power button within 5 s open the SOS screen.
 */
public class PowermyAlertService extends Service {

	PowerReceiverMyAlert receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new PowerReceiverMyAlert();
		// Screen on and off broadcasts reach only receivers registered at runtime. The trigger
		// therefore works only while this service runs.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreate; the pair must match.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
