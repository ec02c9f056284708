/*
 * A subclass picks the sensor through sensorType() and calls openSos from its onSensorChanged. The
 * base class registers the listener in onCreate and unregisters it in onDestroy, so the trigger
 * works only while the service runs.
 */
package com.info.shaker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.info.myalert.SOSMyalertActivity;

/**
 * A trigger that listens to one sensor while it runs and opens SOSMyalertActivity, which sends
 * the SOS, as PowerReceiverMyAlert does.
 */
public abstract class SensorSosService extends Service implements SensorEventListener {

	SensorManager sensorManager;

	abstract int sensorType();

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The listener gets events at the UI rate for the sensor the subclass picks.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensorType()),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onDestroy() {
		// Unregisters this listener from every sensor it listens to.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	void openSos() {
		Intent sos = new Intent(this, SOSMyalertActivity.class);
		// A service has no task of its own, so the activity must be started with NEW_TASK.
		sos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(sos);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
