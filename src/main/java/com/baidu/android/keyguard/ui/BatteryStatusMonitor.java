package com.baidu.android.keyguard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.baidu.android.keyguard.utils.IntentFactory;

import java.util.ArrayList;

/**
 * Monitoring system status: time, battery, and weather
 *
 */
public class BatteryStatusMonitor {

    /**
     * Both observers post to this handler. It is declared first so it already exists when they are
     * built.
     */
    final Handler handler = new MonitorMessageHandler(this);
    private final Context context;
    private final BroadcastReceiver receiver = new StatusReceiver(this);
    /**
     * A Handler made this way binds to the constructing thread's Looper, so construct the monitor
     * on a thread that has one.
     */
    private AppUriObserver appUriObserver = new AppUriObserver(handler);
    private SystemSettingsObserver settingsObserver = new SystemSettingsObserver(handler);

    private ArrayList listeners;
    private BatteryState batteryState;
    private int phoneState;

    public BatteryStatusMonitor(Context context) {
        this.context = context;
        listeners = new ArrayList();
        // The starting state is unknown status, level 100 and unplugged, so neither charging nor
        // low. The first real update notifies listeners only if the device is plugged in or low.
        batteryState = new BatteryState(BatteryManager.BATTERY_STATUS_UNKNOWN,
            100, 0, 0);

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // Stays registered until release() is called.
        this.context.registerReceiver(receiver, filter);

        this.context.getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true,
                settingsObserver);
        this.context.getContentResolver().registerContentObserver(IntentFactory.getAppUri(),
                true, appUriObserver);
    }

    /**
     * Unplugged 45→44 is not reported, but 19→18 is. Plugged 45→46, or a status change while
     * plugged, is reported. A plug or unplug is always reported.
     */
    private static boolean isBatteryChanged(BatteryState old, BatteryState current) {
        final boolean currentPlugged = isPlugged(current);
        final boolean oldPlugged = isPlugged(old);
        final boolean statusChanged =
            (oldPlugged && currentPlugged && (old.status != current.status));
        return (oldPlugged != currentPlugged) || statusChanged
            || ( currentPlugged && (oldPlugged) &&  (old.level != current.level))
            || (!currentPlugged &&  isLowBattery(current)
                && (current.level != old.level));
    }

    private static boolean isPlugged(BatteryState state) {
        // Other plug types count as unplugged.
        return state.plugged == BatteryManager.BATTERY_PLUGGED_AC
            || state.plugged == BatteryManager.BATTERY_PLUGGED_USB;
    }

    private static boolean isLowBattery(BatteryState state) {
        // The threshold is 20: level 19 counts as low and 20 does not.
        return state.level < 20;
    }

    /**
     * Call this only once. A second unregisterReceiver throws IllegalArgumentException.
     */
    public void release() {
        context.getContentResolver().unregisterContentObserver(settingsObserver);
        context.getContentResolver().unregisterContentObserver(appUriObserver);

        context.unregisterReceiver(receiver);
        listeners.clear();
    }

    void setBatteryState(BatteryState batteryState) {
        // The new state is compared against the old one before the stored state is overwritten.
        boolean changed = isBatteryChanged(this.batteryState, batteryState);
        this.batteryState = batteryState;

        if (changed) {
            for (int i = 0; i < listeners.size(); i++) {
                ((StatusListener) listeners.get(i)).onBatteryChanged(isChargingOrLow(),
                        isPlugged(batteryState), batteryState.level);
            }
        }
    }

    /**
     * Duplicate listeners are ignored. A new listener gets the current battery, time and weather
     * at once instead of waiting for the next broadcast.
     */
    public void addListener(StatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);

            listener.onBatteryChanged(isChargingOrLow(),
                    isPlugged(batteryState), batteryState.level);
            listener.onTimeUpdated();
            listener.onWeatherUpdated();
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /**
     * An unknown extra leaves phoneState unchanged, but listeners are still notified with the
     * previous value. The initial value 0 is CALL_STATE_IDLE.
     */
    void onPhoneStateChanged(String stateExtra) {
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateExtra)) {
            phoneState = TelephonyManager.CALL_STATE_IDLE;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateExtra)) {
            phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateExtra)) {
            phoneState = TelephonyManager.CALL_STATE_RINGING;
        }

        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners.get(i)).onPhoneStateChanged(phoneState);
        }
    }

    void notifyTimeUpdated() {
        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners.get(i)).onTimeUpdated();
        }
    }

    void notifyDateChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners
                    .get(i)).onDateChanged();
        }
    }

    /**
     * Sends fixed values (false, false, 0) and leaves the stored battery state unchanged.
     */
    void notifyBatteryReset() {
        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners.get(i)).onBatteryChanged(false, false, 0);
        }
    }

    void notifyWeatherUpdated() {
        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners.get(i)).onWeatherUpdated();
        }
    }

    void notifyScreenOff() {
        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners.get(i)).onScreenOff();
        }
    }

    void notifyScreenOn() {
        for (int i = 0; i < listeners.size(); i++) {
            ((StatusListener) listeners.get(i)).onScreenOn();
        }
    }

    public boolean isCharging() {
        return isPlugged(batteryState);
    }

    /**
     * The initial level is 100, so this reports full until the first battery update.
     */
    public boolean isFullyCharged() {
        return (batteryState.status == BatteryManager.BATTERY_STATUS_FULL)
            || (batteryState.level >= 100);
    }

    public boolean isChargingOrLow() {
        return isPlugged(batteryState) || isLowBattery(batteryState);
    }

}
