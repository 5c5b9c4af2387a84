/*
 * Click handler for the no-data refresh button: it spins that button through
 * WeatherView.startRotateAnimation, which also sets the weather-update flag to false.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;

class WeatherNoDataClickListener implements View.OnClickListener {
    final WeatherView weatherView;

    WeatherNoDataClickListener(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    public void onClick(View view) {
        this.weatherView.startRotateAnimation(this.weatherView.noDataUpdateButton);
    }
}
