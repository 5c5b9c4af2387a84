/*
 * Lock activity that dismisses the system keyguard through window flags and drives KeyguardLayout
 * from its lifecycle: onResume calls onCancel, onPause onUnlock and onDestroy onReset, while
 * onStart and onStop record in UpdatePrefs whether it is in front. The lock-statusbar setting
 * picks one extra behaviour: mode 2 blocks touches while showTooCloseToast is set from the
 * proximity sensor, and mode 1 broadcasts ACTION_CLOSE_SYSTEM_DIALOGS each time the window loses
 * focus.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.android.keyguard.ui.BatteryStatusMonitor;
import com.baidu.android.keyguard.ui.KeyguardLayout;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.UpdatePrefs;

/**
 * The star lock screen: hosts KeyguardLayout, which hands the unlock intent on through
 * KeyguardUnlockCallback. HOME and BACK are swallowed.
 */
public class KeyguardActivity extends BaseActivity {

    /** True while the proximity sensor reads nearer than proximityThreshold. */
    boolean showTooCloseToast = false;

    float proximityThreshold;

    private KeyguardLayout layout;

    /** Lock-statusbar setting: 1 closes system dialogs on focus loss, 2 uses the proximity sensor. */
    private int sensorMode;

    private SensorManager sensorManager;
    /**
     * Stays null unless the mode is 2 and the device has a proximity sensor; registering,
     * unregistering and the toast all depend on that.
     */
    private Sensor proximitySensor;
    /**
     * Created together with proximitySensor, and the listener that sets showTooCloseToast is
     * registered only when the sensor exists.
     */
    private Toast tooCloseToast;
    private SensorEventListener sensorListener = new ProximitySensorListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (KeyguardPrefs.isFullScreen(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorMode = KeyguardPrefs.getLockStatusbar(getApplicationContext());
        if (sensorMode == 2) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null) {
                // For a sensor with maximum range 5.0 the threshold is 2.5, so readings below 2.5
                // count as too close.
                proximityThreshold = 0.5F * proximitySensor.getMaximumRange();
                tooCloseToast = Toast.makeText(this, R.string.toast_too_close, Toast.LENGTH_SHORT);
            }
        }

        // Built before setContentView: the layout sets the activity's theme.
        layout = new KeyguardLayout(this, new BatteryStatusMonitor(this),
                new KeyguardUnlockCallback(this));
        setContentView(layout);
        // A floating panel would cover the lock screen.
        if (KeyguardCache.hotWordView != null) {
            KeyguardCache.hotWordView.destroyView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UpdatePrefs.setForeground(getApplicationContext(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each return to the front, as onUnlock is on each departure in onPause.
        layout.onCancel();
        if (proximitySensor != null) {
            // Registered here and removed in onPause, so the sensor is read only while the lock
            // screen is in front.
            sensorManager.registerListener(sensorListener, proximitySensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proximitySensor != null) {
            sensorManager.unregisterListener(sensorListener, proximitySensor);
        }
        layout.onUnlock();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UpdatePrefs.setForeground(getApplicationContext(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layout.onReset();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Returning true consumes HOME; every other key goes to the normal dispatch.
        return e.getKeyCode() == KeyEvent.KEYCODE_HOME || super.dispatchKeyEvent(e);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While too close, each touch only shows the toast and is consumed, so it never reaches
        // the layout.
        if (showTooCloseToast) {
            tooCloseToast.show();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only in mode 1, and only on losing focus, for example when another window or dialog
        // takes it; the reason extra goes out with the value shown.
        if (sensorMode == 1 && !hasFocus) {
            Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intent.putExtra("reason", "globalactions");
            sendBroadcast(intent);
        }
    }

}
