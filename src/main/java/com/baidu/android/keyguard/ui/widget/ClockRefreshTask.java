/*
 * Runs one clock refresh, posted by TimeZoneReceiver onto the clock's handler. After a time zone
 * change it first swaps in a fresh Calendar.getInstance(), which is built in the current default
 * zone. It then always calls updateTime.
 */
package com.baidu.android.keyguard.ui.widget;

import java.util.Calendar;

class ClockRefreshTask implements Runnable {

    final TimeZoneReceiver receiver;
    final boolean timeZoneChanged;
    final DigitalClock clock;

    ClockRefreshTask(TimeZoneReceiver receiver, boolean timeChange, DigitalClock clock) {
        this.receiver = receiver;
        this.timeZoneChanged = timeChange;
        this.clock = clock;
    }

    public void run() {
        if (timeZoneChanged) {
            clock.calendar = Calendar.getInstance();
        }
        clock.updateTime();
    }

}
