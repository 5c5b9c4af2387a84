/*
 * Appends WeatherInfo entries to the weather table as one queued DataManager write.
 */
package com.baidu.android.keyguard.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

class SaveWeatherTask extends TransactionTask {

    final DataManager manager;
    final List weatherList;


    SaveWeatherTask(DataManager manager, List weatherList) {
        this.manager = manager;
        this.weatherList = weatherList;
    }


    /** Inserts every weather entry into the db. */
    @Override
    protected boolean doInTransaction(SQLiteDatabase db) {
    	Iterator itor = this.weatherList.iterator();
    	while(itor.hasNext()){
    		WeatherInfo weather = (WeatherInfo)itor.next();
    		// Each field goes to the column that getWeather reads back by position. getStatus
    		// fills weather_id, and update_time records when the row was written.
    		ContentValues values = new ContentValues();
    		values.put("weather", weather.getWeather());
    		values.put("wind", weather.getWind());
    		values.put("temprature", weather.getTemperature());
    		values.put("lowest", weather.getTemperatureLow());
    		values.put("highest", weather.getTemperatureHigh());
    		values.put("tips", weather.getTips());
    		values.put("day", weather.getDate());
    		values.put("weekday", weather.getWeekday());
    		values.put("update_time", System.currentTimeMillis());
    		values.put("city", weather.getCity());
    		values.put("weather_id", weather.getStatus());
            
    		// id is generated, so rows are only ever appended. Saving the same day twice leaves
    		// two rows, getWeather uses whichever the query returns first, and only clearWeather
    		// empties the table.
    		db.insert(KeyguardDbHelper.WEATHER_TABLE, null, values);
    	}
        return true;
    }

}
