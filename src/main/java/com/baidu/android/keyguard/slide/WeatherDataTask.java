/*
 * Fetches the weather list from DataManager through the BackgroundTask flow, keeps it in
 * weatherView.weatherList, and then asks the view to show the weather.
 */
package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.async.BackgroundTask;
import com.baidu.android.keyguard.data.DataManager;

import java.util.List;

class WeatherDataTask extends BackgroundTask {
    final WeatherView weatherView;

    WeatherDataTask(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The untyped entry point casts its arguments and forwards them to the typed overload
        // below.
        return doInBackground((Void[]) params);
    }

    protected List doInBackground(Void... voids) {
        // The list is stored on the view as well as returned to onPostExecute.
        this.weatherView.weatherList = DataManager.getInstance(this.weatherView.context).getWeatherList();
        return this.weatherView.weatherList;
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((List) result);
    }

    protected void onPostExecute(List weatherList) {
        this.weatherView.showWeatherList(weatherList);
    }
}
