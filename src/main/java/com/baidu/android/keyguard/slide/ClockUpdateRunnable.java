/*
 * Performs a clock refresh for TimeZoneReceiver, run on the clock's handler.
 */
package com.baidu.android.keyguard.slide;

import java.util.Calendar;

class ClockUpdateRunnable implements Runnable {
    final TimeZoneReceiver receiver;
    final boolean timeZoneChanged;
    final SlideDigitalClock clock;

    ClockUpdateRunnable(TimeZoneReceiver receiver, boolean timeZoneChanged, SlideDigitalClock clock) {
        this.receiver = receiver;
        this.timeZoneChanged = timeZoneChanged;
        this.clock = clock;
    }

    public void run() {
        // A new Calendar instance takes the current default time zone, so the clock shows the new
        // zone's time; other broadcasts only redraw.
        if (this.timeZoneChanged) {
            this.clock.calendar = Calendar.getInstance();
        }
        this.clock.updateTime();
    }
}
