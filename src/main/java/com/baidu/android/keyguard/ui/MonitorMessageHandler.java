package com.baidu.android.keyguard.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs each monitor message on the handler's thread. Messages 302 and 306 must carry a
 * BatteryState and a String as obj. Unknown codes are ignored.
 */
class MonitorMessageHandler extends Handler {

    final BatteryStatusMonitor monitor;

    MonitorMessageHandler(BatteryStatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 301:
                monitor.notifyTimeUpdated();
                break;
            case 302:
                monitor.setBatteryState((BatteryState) msg.obj);
                break;
            case 303:
                monitor.notifyBatteryReset();
                break;
            // Also sent by AppUriObserver.
            case 306:
                monitor.onPhoneStateChanged((String) msg.obj);
                break;
            case 307:
                monitor.notifyWeatherUpdated();
                break;
            case 308:
                monitor.notifyScreenOff();
                break;
            // Also sent by SystemSettingsObserver.
            case 309:
                monitor.notifyDateChanged();
                break;
            case 310:
                monitor.notifyScreenOn();
                break;
        }
    }
}
