/*
 * Forwards time broadcasts to a DigitalClock by posting a ClockRefreshTask on the clock's handler,
 * flagging whether the action was a time zone change. The clock is held weakly; once it has been
 * collected, the receiver unregisters itself through the context saved at construction.
 */
package com.baidu.android.keyguard.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class TimeZoneReceiver extends BroadcastReceiver {
    private WeakReference clockRef;
    private Context context;

    public TimeZoneReceiver(DigitalClock digitalClock) {
        clockRef = new WeakReference(digitalClock);
        context = digitalClock.getContext();
    }

    public void onReceive(Context context, Intent intent) {
        final boolean timeZoneChanged = intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED);
        final DigitalClock clock = (DigitalClock) clockRef.get();
        if (clock != null) {
            clock.handler.post(new ClockRefreshTask(this, timeZoneChanged, clock));
        } else {
            try {
                // Any RuntimeException here is swallowed; unregisterReceiver throws when the
                // receiver isn't registered with that context.
                this.context.unregisterReceiver(this);
            } catch (RuntimeException e) {
            }
        }
    }

}
