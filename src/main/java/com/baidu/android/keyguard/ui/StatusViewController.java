package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.baidu.android.keyguard.KeyguardCallback;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LunarCalendar;
import com.baidu.android.keyguard.utils.StatReporter;

import java.util.Calendar;
import java.util.Date;

/**
 * Handle status view's animation, including time and date
 *
 */
public class StatusViewController implements ConstellationStateListener {

    /**
     * Shows the date and the AM/PM indicator. register and unregister are safe to repeat, because
     * the monitor ignores duplicate listeners.
     */
    private String dateFormatLong;
    private String dateFormatShort;
    private TextView dateView;
    private AmPmController ampmView;
    private LunarCalendar lunarCalendar;

    private String timeFormat;
    private KeyguardCallback callback;
    private BatteryStatusMonitor statusMonitor;
    private View rootView;
    View statusView;
    private StatusListener timeListener = new StatusTimeListener(this);

    public StatusViewController(View rootView, BatteryStatusMonitor statusMonitor,
            KeyguardCallback callback) {
        this.rootView = rootView;
        // rootView must be set first, because findView and getContext both read it.
        this.statusView = findView(R.id.status_view);
        this.dateFormatLong = getContext().getString(R.string.abbrev_wday_month_day_no_year);
        this.dateFormatShort = getContext().getString(R.string.abbrev_wday_month_day_no_year_no_week);

        this.statusMonitor = statusMonitor;
        this.callback = callback;

        this.dateView = (TextView) findView(R.id.date);
        this.ampmView = new AmPmController(this, getContext(), null);
        this.lunarCalendar = new LunarCalendar(Calendar.getInstance());

        // addListener calls onTimeUpdated at once, which runs updateDate. dateView and
        // lunarCalendar must therefore be assigned before this line.
        this.statusMonitor.addListener(timeListener);
        updateDate();
        updateTimeFormat();
    }

    private Context getContext() {
        return rootView.getContext();
    }

    View findView(int id) {
        return rootView.findViewById(id);
	}

    public void unregister() {
        statusMonitor.removeListener(timeListener);
    }

    public void register() {
        statusMonitor.addListener(timeListener);
    }

    void updateDate() {
        if (dateView != null) {
            final Date now = new Date();
            String tmpDate = null;
            if (!KeyguardPrefs.isShowLunar(getContext())) {
                tmpDate = DateFormat.format(dateFormatLong, now).toString();
            } else {
                // In lunar mode the text is the short date, the lunar date in parentheses, two
                // spaces, then the abbreviated weekday.
                tmpDate = DateFormat.format(dateFormatShort, now).toString()
                   + "(" + lunarCalendar.getLunarDate()
                   + ")" + "  " + DateFormat.format("E", now).toString();
                StatReporter.report("KeyguardStatusView", "lunar:" + lunarCalendar.toString());
            }
            dateView.setText(tmpDate);
        }
    }

    void updateTimeFormat() {
        // The AM/PM view is shown only for the 12-hour format.
        timeFormat = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
        ampmView.setAmPmVisible(timeFormat.equals("h:mm"));
        final Calendar now = Calendar.getInstance();
        // The AM/PM text reflects the moment of this call. It is refreshed only when this method
        // runs again.
        ampmView.setAmPmText(now.get(Calendar.AM_PM) == Calendar.AM);
    }

    @Override
    public void onShown() {
        // Visibility changes only when the animation ends, in the listener. The isShown check
        // skips a transition that is already in that state.
        if (!statusView.isShown()) {
            final Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.keyguard_statusview_appear);
            anim.setAnimationListener(new StatusAppearListener(this));
            statusView.startAnimation(anim);
        }
    }

    @Override
    public void onHidden() {
        if (statusView.isShown()) {
            final Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.keyguard_statusview_disappear);
            anim.setAnimationListener(new StatusDisappearListener(this));
            statusView.startAnimation(anim);
        }
    }

}
