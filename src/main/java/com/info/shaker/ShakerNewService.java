package com.info.shaker;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * While it runs, a shake of the phone (an acceleration above SHAKE_THRESHOLD times gravity)
 * opens SOSMyalertActivity, which sends the SOS; shakes closer than SHAKE_GAP_MS count once.
 */
public class ShakerNewService extends SensorSosService {

	static final float SHAKE_THRESHOLD = 2.7f;
	static final long SHAKE_GAP_MS = 3000;

	long lastShake;

	@Override
	int sensorType() {
		return Sensor.TYPE_ACCELEROMETER;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude in units of g: a phone at rest reads about 1.0. A threshold of 2.7 is about
		// 26.5 m/s².
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// lastShake starts at 0, so the first shake always fires.
		if (gForce > SHAKE_THRESHOLD && now - lastShake > SHAKE_GAP_MS) {
			lastShake = now;
			openSos();
		}
	}
}
