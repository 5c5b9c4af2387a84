/*
 * Broadcast receiver that asks a SlideDigitalClock to refresh. It holds the clock weakly, so once
 * the clock has been collected, the next broadcast unregisters the receiver instead.
 */
package com.baidu.android.keyguard.slide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class TimeZoneReceiver extends BroadcastReceiver {
    private Context context;
    private WeakReference clockRef;

    public TimeZoneReceiver(SlideDigitalClock clock) {
        this.clockRef = new WeakReference(clock);
        this.context = clock.getContext();
    }

    public void onReceive(Context context, Intent intent) {
        // Only the time-zone action leads to a new Calendar; any other action delivered here just
        // redraws.
        boolean timeZoneChanged = intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED);
        SlideDigitalClock clock = (SlideDigitalClock) this.clockRef.get();
        if (clock != null) {
            // The update is posted to the clock's handler, so it runs on that handler's thread
            // rather than inside onReceive.
            clock.handler.post(new ClockUpdateRunnable(this, timeZoneChanged, clock));
        } else {
            try {
                // unregisterReceiver throws if this receiver is not registered with that context,
                // so the exception is swallowed and the broadcast is dropped.
                this.context.unregisterReceiver(this);
            } catch (RuntimeException e) {
                return;
            }
        }
    }
}
