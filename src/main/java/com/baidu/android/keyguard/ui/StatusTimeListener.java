package com.baidu.android.keyguard.ui;

/**
 * Ignores battery updates. Time ticks rewrite the date text and the AM/PM indicator, and date or
 * settings changes re-evaluate the 12/24-hour format.
 */
class StatusTimeListener extends SimpleStatusListener {

    final StatusViewController parent;

    StatusTimeListener(StatusViewController parent) {
        this.parent = parent;
    }

    @Override
    public void onBatteryChanged(boolean showBattery, boolean plugged,
            int batteryLevel) { }

    @Override
    public void onTimeUpdated() {
        parent.updateDate();
        parent.updateTimeFormat();
    }

    @Override
    public void onDateChanged() {
        parent.updateTimeFormat();
    }
}
