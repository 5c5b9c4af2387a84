/*
 * Updates KeyguardActivity's showTooCloseToast flag from proximity readings.
 */
package com.baidu.android.keyguard;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ProximitySensorListener implements SensorEventListener {

    final KeyguardActivity activity;

    ProximitySensorListener(KeyguardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the distance. Only a reading strictly below the threshold sets the flag, so
        // a reading equal to the threshold clears it.
        float distance = event.values[0];
        activity.showTooCloseToast = distance < activity.proximityThreshold;
    }

}
