package com.baidu.android.keyguard.ui;

import android.view.View;

/**
 * A retry tap calls setLoading(false), then spins the update icon with the shared rotate
 * animation.
 */
class WeatherRetryClickListener implements View.OnClickListener {

    final WeatherView weatherView;

    WeatherRetryClickListener(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public void onClick(View v) {
        weatherView.setLoading(false);
        weatherView.updateView.startAnimation(weatherView.rotateAnimation);
    }

}
