/*
 * Click handler that WeatherTask puts on the layout's weather area; each click calls the layout's
 * slideCallback.onShown.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;

class WeatherRetryClickListener implements View.OnClickListener {
    final WeatherTask task;

    WeatherRetryClickListener(WeatherTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        this.task.layout.slideCallback.onShown();
    }

}
