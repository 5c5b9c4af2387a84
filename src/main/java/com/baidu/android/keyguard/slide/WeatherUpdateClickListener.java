/*
 * Click handler for the update row: it spins the update button through
 * WeatherView.startRotateAnimation, which also sets the weather-update flag to false.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;

class WeatherUpdateClickListener implements View.OnClickListener {
    final WeatherView weatherView;

    WeatherUpdateClickListener(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    public void onClick(View view) {
        this.weatherView.startRotateAnimation(this.weatherView.updateButton);
    }
}
