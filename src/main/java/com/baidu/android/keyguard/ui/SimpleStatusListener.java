package com.baidu.android.keyguard.ui;

/**
 * Empty StatusListener and PagerCallback, for listeners that need only some of the calls. Battery
 * changes are passed on to onRefreshBatteryInfo.
 */
public abstract class SimpleStatusListener implements StatusListener, PagerCallback {

    @Override
    public void onScreenOff() {
    }

    @Override
    public void onPhoneStateChanged(int state) {
    }

    @Override
    public void onBatteryChanged(boolean showBattery, boolean plugged, int batteryLevel) {
        onRefreshBatteryInfo(showBattery, plugged, batteryLevel);
    }

    public void onRefreshBatteryInfo(boolean showBatteryInfo, boolean pluggedIn, int batteryLevel) {
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onTimeUpdated() {
    }

    @Override
    public void onDateChanged() {
    }

    @Override
    public void onWeatherUpdated() {
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onPageChanged(int i) {
    }

    @Override
    public void onScrollEnd() {
    }
}
