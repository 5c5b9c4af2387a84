package com.baidu.android.keyguard.ui;

/**
 * Called from BatteryStatusMonitor on its handler's thread. showBattery is true when the device is
 * plugged in or below 20%.
 */
public interface StatusListener {

    public void onScreenOff();

    public void onPhoneStateChanged(int state);

    public void onBatteryChanged(boolean showBattery, boolean plugged,
            int batteryLevel);

    public void onScreenOn();

    public void onTimeUpdated();

    public void onDateChanged();

    public void onWeatherUpdated();

}
