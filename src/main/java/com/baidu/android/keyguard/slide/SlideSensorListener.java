/*
 * Proximity listener that sets the activity's isNear flag to whether the first reading is below
 * the activity's threshold; e.g. a reading of 0 against 2.5 counts as near. Accuracy changes are
 * ignored.
 */
package com.baidu.android.keyguard.slide;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SlideSensorListener implements SensorEventListener
{
	final KeyguardSlideActivity activity;

	SlideSensorListener(KeyguardSlideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		float value = event.values[0];
		activity.isNear = (value < activity.threshold);
	}
}
