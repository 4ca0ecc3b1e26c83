package com.pelrolio.agentry.client.android.ui.screensets.widgets.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports a shake: an acceleration of more than
 * SHAKE_THRESHOLD_GRAVITY times gravity. Shakes closer together than SHAKE_INTERVAL_NS count as
 * one.
 */
public class ShakeEventListener implements SensorEventListener {

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;

	private static final long SHAKE_INTERVAL_NS = 500000000L;

	private OnShakeListener _listener;

	private long _lastShakeTimestamp;

	/**
	 * Set the callback invoked on a shake; null turns notification off.
	 */
	public void setOnShakeListener(OnShakeListener listener) {
		_listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			if (_lastShakeTimestamp != 0 && event.timestamp - _lastShakeTimestamp < SHAKE_INTERVAL_NS)
				return;
			_lastShakeTimestamp = event.timestamp;
			if (_listener != null)
				_listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * A callback invoked when the device is shaken
	 */
	public interface OnShakeListener {

		public void onShake();
	}
}
