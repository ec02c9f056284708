package com.info.shaker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.info.myalert.SOSMyalertActivity;

/**
 * While it runs, covering the proximity sensor opens SOSMyalertActivity, which sends the SOS.
 */
public class ProximtyNewService extends Service implements SensorEventListener {

	SensorManager sensorManager;
	Sensor proximity;
	boolean covered;

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		boolean near = event.values[0] < event.sensor.getMaximumRange();
		if (near && !covered) {
			Intent sos = new Intent(this, SOSMyalertActivity.class);
			sos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sos);
		}
		covered = near;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
