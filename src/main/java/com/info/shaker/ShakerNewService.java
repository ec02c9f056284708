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
 * While it runs, a shake of the phone (an acceleration above SHAKE_THRESHOLD times gravity)
 * opens SOSMyalertActivity, which sends the SOS; shakes closer than SHAKE_GAP_MS count once.
 */
public class ShakerNewService extends Service implements SensorEventListener {

	static final float SHAKE_THRESHOLD = 2.7f;
	static final long SHAKE_GAP_MS = 3000;

	SensorManager sensorManager;
	long lastShake;

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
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
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (gForce > SHAKE_THRESHOLD && now - lastShake > SHAKE_GAP_MS) {
			lastShake = now;
			Intent sos = new Intent(this, SOSMyalertActivity.class);
			sos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sos);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
