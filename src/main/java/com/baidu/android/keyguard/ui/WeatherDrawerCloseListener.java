package com.baidu.android.keyguard.ui;

import android.widget.SlidingDrawer;

/**
 * The right pane's background is dropped only after the drawer has fully closed.
 */
class WeatherDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final WeatherView weatherView;

    WeatherDrawerCloseListener(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public void onDrawerClosed() {
        weatherView.rightLayout.setBackgroundDrawable(null);
    }
}
