/*
 * Reads the current weather from DataManager through the BackgroundTask flow, stores it as the
 * layout's dataSource, and fills the layout's temperature and icon views with it. The Boolean
 * argument decides whether a missing result also sets the weather-update flag through LockUtils.
 * Each run also installs a fresh click listener on the weather area.
 */
package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.async.BackgroundTask;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.WeatherInfo;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.StatReporter;

class WeatherTask extends BackgroundTask {
    final KeyguardSlideLayout layout;

    WeatherTask(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    protected WeatherInfo doInBackground(Boolean... params) {
        StatReporter.report("KeyguardSlideMainLayout", "GetWeatherTask doInBackground");
        this.layout.dataSource = DataManager.getInstance(this.layout.context).getWeather();
        // params needs at least one element. With true and no weather, the update flag is set;
        // false leaves the flag alone.
        if (params[0] && this.layout.dataSource == null) {
            StatReporter.report("KeyguardSlideMainLayout", "GetWeatherTask doInBackground send intent");
            LockUtils.setWeatherUpdate(this.layout.context, true);
        }
        return this.layout.dataSource;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doInBackground((Boolean[]) params);
    }

    protected void onPostExecute(WeatherInfo weatherInfo) {
        StatReporter.report("KeyguardSlideMainLayout", "GetWeatherTask onPostExecute");
        // The listener is set on every run, replacing the one from an earlier run.
        this.layout.weatherLayout.setOnClickListener(new WeatherRetryClickListener(this));
        if (weatherInfo != null) {
            StatReporter.report("KeyguardSlideMainLayout", "weatherInfo:" + weatherInfo.toString());
            // Distinct temperatures show as a range, such as 12/20 followed by the centigrade
            // string; equal ones show once, as 20 followed by the string.
            if (weatherInfo.getTemperatureLow() != weatherInfo.getTemperatureHigh()) {
                this.layout.weatherTempView.setText(weatherInfo.getTemperatureLow() + "/"
                        + weatherInfo.getTemperatureHigh()
                        + this.layout.context.getResources().getString(R.string.weather_centigrade));
            } else {
                this.layout.weatherTempView.setText(
                        weatherInfo.getTemperatureHigh() + this.layout.context.getResources()
                                .getString(R.string.weather_centigrade));
            }
            this.layout.weatherImageView.setBackgroundDrawable(
                    LockUtils.getWeatherIcon(this.layout.context, weatherInfo.getStatus()));
        } else {
            // With no weather, only the text is cleared; the icon keeps whatever it showed last.
            this.layout.weatherTempView.setText("");
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((WeatherInfo) result);
    }
}
