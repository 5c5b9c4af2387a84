package com.baidu.android.keyguard.ui.widget.multiwaveview;

import com.baidu.android.keyguard.ui.SimpleStatusListener;

/**
 * Shows the battery arc on the handle while charging or low, and updates the badges when the
 * call log or the messages change (onScreenOff).
 */
class BatteryStatusListener extends SimpleStatusListener {
    final MultiWaveView view;

    BatteryStatusListener(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public void onBatteryChanged(boolean showBattery, boolean plugged, int batteryLevel) {
        view.charging = plugged;
        view.lowBattery = showBattery && !plugged;
        view.progressDrawable.setPercentage(batteryLevel / 100f);
        view.progressDrawable.setText(batteryLevel + "%");
        view.progressDrawable.setShowProgress(view.normalState && (view.charging || view.lowBattery));
        view.refresh();
    }

    @Override
    public void onScreenOff() {
        view.post(view.refreshRunnable);
    }
}
