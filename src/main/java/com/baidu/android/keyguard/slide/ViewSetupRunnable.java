/*
 * Creates the activity's WeatherView, which starts loading its data as soon as it is built, and
 * appends it to the activity's slide control view.
 */
package com.baidu.android.keyguard.slide;

import android.widget.AbsListView;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.utils.StatReporter;

/**
 * Builds the weather page and adds it to slideControlView.
 */
class ViewSetupRunnable implements Runnable {
    final KeyguardSlideActivity activity;

    ViewSetupRunnable(KeyguardSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.weatherView = new WeatherView(this.activity, activity.slideListener);
        StatReporter.report("SlideAdapter", "mWindowheight:" + KeyguardCache.screenHeight);
        // The page is full width and a third of the screen height: on a 1920-pixel screen it is
        // 640 pixels tall, with integer division dropping any remainder.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, KeyguardCache.screenHeight / 3);
        this.activity.weatherView.setLayoutParams(params);
        this.activity.slideControlView.addView(this.activity.weatherView);
    }
}
