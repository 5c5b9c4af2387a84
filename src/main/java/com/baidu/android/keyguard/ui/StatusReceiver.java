package com.baidu.android.keyguard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

/** Turns the monitor's broadcasts into messages for its handler. */
class StatusReceiver extends BroadcastReceiver {

    final BatteryStatusMonitor monitor;

    StatusReceiver(BatteryStatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            monitor.handler.sendEmptyMessage(301);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            BatteryState state = new BatteryState(
                    intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / (scale > 0 ? scale : 100),
                    intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
                    intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
            monitor.handler.sendMessage(monitor.handler.obtainMessage(302, state));
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            monitor.handler.sendEmptyMessage(303);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            monitor.handler.sendMessage(monitor.handler.obtainMessage(306,
                    intent.getStringExtra(TelephonyManager.EXTRA_STATE)));
        } else if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
            // New messages change the unread count, like a change under the app URI.
            monitor.handler.sendEmptyMessage(308);
        } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            monitor.handler.sendEmptyMessage(309);
        }
    }
}
