package com.baidu.android.keyguard.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/** Shows the time (12 or 24 hours as the system is set), updated every minute while attached. */
public class DigitalClock extends TextView {

    Calendar calendar = Calendar.getInstance();

    final Handler handler = new Handler();

    private BroadcastReceiver timeReceiver;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void updateTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm", calendar));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timeReceiver == null) {
            timeReceiver = new TimeZoneReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(timeReceiver, filter);
        }
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeReceiver != null) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }
}
