package com.info.shaker;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * While it runs, covering the proximity sensor opens SOSMyalertActivity, which sends the SOS.
 */
public class ProximtyNewService extends SensorSosService {

	boolean covered;

	@Override
	int sensorType() {
		return Sensor.TYPE_PROXIMITY;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Near means a reading below the sensor's maximum range. Opening only on a change from
		// uncovered to covered fires once per covering.
		boolean near = event.values[0] < event.sensor.getMaximumRange();
		if (near && !covered) {
			openSos();
		}
		covered = near;
	}
}
