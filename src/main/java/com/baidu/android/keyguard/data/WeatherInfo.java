/*
 * Parses a weather JSON response into a list of per-day records that have only getters. parseList
 * checks the top-level code and walks the result array. It hands each element to parseItem with a
 * timestamp i days from now, which supplies fallback date and weekday strings. It also stores the
 * response's link through BrowserUtils. Elements lacking weather or temp_arr are dropped, so the
 * list can be shorter than the array.
 */
package com.baidu.android.keyguard.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.baidu.android.keyguard.utils.BrowserUtils;
import com.baidu.android.keyguard.utils.StatReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo {
    // 天气
    private String weather;
    // 风力
    private String wind;
    // 最低温度
    private int temperatureLow;
    // 最高温度
    private int temperatureHigh;
    // 当前温度
    private String temperature;
    // 提示信息
    private String tips;
    // 日期(格式：YYYYMMDD)
    private String date;
    // 星期
    private String weekday;
    // 天气状态
    private int status;
    // 城市
    private String city;

    public WeatherInfo(String weather, String wind, int temperatureLow, int temperatureHigh,
                       String temperature, String tips, String date, String weekday, String city, int status) {
        this.weather = weather;
        this.wind = wind;
        this.temperatureLow = temperatureLow;
        this.temperatureHigh = temperatureHigh;
        this.temperature = temperature;
        this.tips = tips;
        this.date = date;
        this.weekday = weekday;
        this.city = city;
        this.status = status;
    }

    /**
     * Returns null unless the object has both a weather key and a temp_arr array; other missing
     * fields fall back to empty strings or 0.
     */
    private static WeatherInfo parseItem(JSONObject obj, long date) {
        if (obj != null && obj.has("weather")) {
            JSONArray temps = obj.optJSONArray("temp_arr");
            if (temps != null) {
                String weather = obj.optString("weather");
                String wind = obj.optString("wind");
                // temp_arr lists the high first and the low second, the reverse of the
                // constructor's argument order; missing entries become 0.
                int high = temps.optInt(0, 0);
                int low = temps.optInt(1, 0);
                String temp = obj.optString("temp");
                String tips = obj.optString("tips");
                // When day or wday is absent, they are formatted from the supplied timestamp as
                // yyyyMMdd and the full weekday name.
                String day = obj.optString("day", DateFormat.format("yyyyMMdd", date).toString());
                String weekday = obj.optString("wday",DateFormat.format("EEEE", date).toString());
                String city = obj.optString("city");
                int status = obj.optInt("weather_status");
                WeatherInfo weatherInfo = new WeatherInfo(weather, wind, low, high, temp, tips, day, weekday, city, status);
                return weatherInfo;
            }
        }
        return null;
    }

    /**
     * Returns null for unparsable JSON, a missing code, a code other than 1000, or a missing or
     * empty result array; otherwise it returns a list, possibly empty if every element is skipped.
     */
    public static List parseList(Context context, String responseBody) {
        List weatherList = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseBody);
        } catch (JSONException e) {
            StatReporter.report("WeatherInfo", "e:" + e);
            return weatherList;
        }
        if (jsonObject != null && jsonObject.has("code")) {
            int code = jsonObject.optInt("code");
            if (code == 1000 && jsonObject.has("result")) {
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int totalCount = jsonArray.length();
                    weatherList = new ArrayList(totalCount);
                    for (int i = 0; i < totalCount; i++) {
                        // Element i is treated as i days from now, e.g. i=2 adds 172,800,000 ms;
                        // the long literal keeps the multiplication from overflowing int.
                        long date = System.currentTimeMillis() + i * 24L * 60 * 60 * 1000;
                        JSONObject item = jsonArray.optJSONObject(i);
                        WeatherInfo weatherInfo = parseItem(item, date);
                        if (weatherInfo != null) {
                            weatherList.add(weatherInfo);
                        }
                    }
                    try {
                        // getString throws when link is missing; the catch keeps the
                        // already-parsed list as the return value.
                        String link = jsonObject.getString("link");
                        StatReporter.report("WeatherInfo", "link:" + link);
                        if (link != null) {
                            BrowserUtils.saveWeatherLink(context, link);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return weatherList;
    }

    public int getStatus() {
        return status;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getWind() {
        return wind;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getTemperatureLow() {
        return temperatureLow;
    }

    public int getTemperatureHigh() {
        return temperatureHigh;
    }

    public String getTips() {
        return tips;
    }

    public String getDate() {
        return date;
    }

    public String getWeekday() {
        return weekday;
    }
}
