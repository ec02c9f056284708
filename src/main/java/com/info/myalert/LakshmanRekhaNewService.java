/*
 * Keeps a GPS listener alive as a sticky started service and hands each fix to CheckGeoFencing on
 * a new background thread. The listener is registered in onCreate and removed in onDestroy, and
 * onStartCommand does nothing but ask to be restarted.
 */
package com.info.myalert;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Watches the GPS fixes while My Safe Zone is on and checks each one against the saved fence
 * (CheckGeoFencing), off the main thread.
 */
public class LakshmanRekhaNewService extends Service implements LocationListener {

	LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Asks for a GPS fix every 2000 ms with a minimum distance of 0 m, so updates come by
			// time even when the phone does not move; without location permission the service
			// keeps running but gets no fixes.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
		} catch (SecurityException e) {
			Log.e("No location permission", "" + e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the service it recreates it, and onCreate then registers the
		// listener again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Each fix gets its own thread, so a check that takes longer than 2 s can run at the same
		// time as the next one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new CheckGeoFencing(getApplicationContext()).checkGeoFencing(location.getLatitude(),
						location.getLongitude());
			}
		}).start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
