package com.rendatia.pathfinder.utilities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake of the phone from the accelerometer: when most of the samples of the last half
 * second are well above gravity, the listener hears a shake.
 */
public class ShakeDetector implements SensorEventListener {

	public interface Listener {
		void hearShake();
	}

	/** Squared acceleration (m/s^2) above which a sample counts as shaking (about 13 m/s^2). */
	private static final int ACCELERATION_THRESHOLD = 13 * 13;
	private static final long WINDOW_NS = 500000000L;
	private static final int MIN_SAMPLES = 4;

	private final Listener listener;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private final java.util.ArrayDeque<long[]> samples = new java.util.ArrayDeque<long[]>();

	public ShakeDetector(Listener listener) {
		this.listener = listener;
	}

	/** Starts listening; returns false when the device has no accelerometer. */
	public boolean start(SensorManager sensorManager) {
		if (accelerometer != null) {
			return true;
		}
		if (sensorManager == null) {
			return false;
		}
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			this.sensorManager = sensorManager;
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_FASTEST);
		}
		return accelerometer != null;
	}

	public void stop() {
		if (accelerometer != null) {
			samples.clear();
			sensorManager.unregisterListener(this, accelerometer);
			sensorManager = null;
			accelerometer = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float ax = event.values[0];
		float ay = event.values[1];
		float az = event.values[2];
		boolean accelerating = ax * ax + ay * ay + az * az > ACCELERATION_THRESHOLD;
		long now = event.timestamp;
		samples.addLast(new long[] { now, accelerating ? 1 : 0 });
		while (!samples.isEmpty() && now - samples.peekFirst()[0] > WINDOW_NS) {
			samples.removeFirst();
		}
		int count = samples.size();
		int accelerated = 0;
		for (long[] s : samples) {
			accelerated += s[1];
		}
		if (count >= MIN_SAMPLES && accelerated >= (count >> 1) + (count >> 2)) {
			samples.clear();
			listener.hearShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
