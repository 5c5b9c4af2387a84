package com.baidu.android.keyguard.ui;

import android.os.SystemClock;
import android.view.View;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.utils.StatReporter;

/**
 * Taps within 300 ms of the last accepted tap are ignored. For example, with the last accepted tap
 * at 1000, a tap at 1250 is ignored and one at 1400 is accepted.
 */
class WeatherClickListener implements View.OnClickListener {

    final WeatherView weatherView;

    WeatherClickListener(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public void onClick(View v) {
        StatReporter.report("WeatherView", "WeatherView" + (SystemClock.elapsedRealtime()-weatherView.lastUpdateTime));
        if ((SystemClock.elapsedRealtime() - weatherView.lastUpdateTime) > 300) {
            // Only accepted taps move the timestamp. elapsedRealtime is unaffected by wall-clock
            // changes.
            weatherView.lastUpdateTime = SystemClock.elapsedRealtime();
            if (weatherView.drawer.isOpened()) {
                weatherView.closeLeftLayout();
            } else {
                weatherView.openLeftLayout();
            }
            ActionReporter.getInstance(weatherView.context).reportWeatherClick();
        }
    }

}
