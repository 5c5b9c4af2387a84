/*
 * Reads the server API addresses from a private "search_urls" SharedPreferences file. A stored
 * value replaces the matching default held in a public static field. The setters store values
 * under keys shared with the rest of the package. A stored fetch time decides when the config is
 * due to be fetched again.
 */
package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务端下发的各接口地址（RemoteConfigParser 保存），以及 QA 配置可改写的默认地址
 */
public final class SearchUrls {
    /**
     * Public and mutable. A getter reads the field at call time, so changing it affects only keys
     * that have no stored value.
     */
    public static String baseWeatherUrl = "http://lockscreen.example/commonapi/keyguardweather";
    public static String baseHotwordsUrl = "http://lockscreen.example/commonapi/keyguardhotword";
    public static String feedbackUrl = "http://lockscreen.example/commonapi/keyguardfeedback";
    static final String searchPrefix = "http://products.example/s?word=";

    /**
     * Package-private so other classes in this package can read or write the same keys.
     */
    static final String KEY_NEWS_API = "newsapi";
    static final String KEY_WEATHER_API = "weatherapi";
    static final String KEY_SEARCHBOX_DOWNLOAD_URL = "searchbox_download_url";
    static final String KEY_QUERY_PREFIX = "query_prefix_by_broser";
    static final String KEY_FEEDBACK_URL = "feedback_url";
    static final String KEY_WEATHER_LINK = "weather_link";
    private static final String KEY_FETCH_TIME = "fetch_time";

    /** 配置拉取间隔：一天 */
    private static final long FETCH_INTERVAL = 24L * 60 * 60 * 1000;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("search_urls", Context.MODE_PRIVATE);
    }

    static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getWeatherUrl(Context context) {
        // A stored weatherapi value always wins over baseWeatherUrl.
        return prefs(context).getString(KEY_WEATHER_API, baseWeatherUrl);
    }

    public static String getHotwordUrl(Context context) {
        // Hot words are served from the address stored under the newsapi key.
        return prefs(context).getString(KEY_NEWS_API, baseHotwordsUrl);
    }

    public static void setNewsApi(Context context, String url) {
        put(context, KEY_NEWS_API, url);
    }

    public static void setWeatherApi(Context context, String url) {
        put(context, KEY_WEATHER_API, url);
    }

    public static void setSearchboxDownloadUrl(Context context, String url) {
        put(context, KEY_SEARCHBOX_DOWNLOAD_URL, url);
    }

    public static void setQueryPrefixByBrowser(Context context, String prefix) {
        put(context, KEY_QUERY_PREFIX, prefix);
    }

    public static void setFeedbackUrl(Context context, String url) {
        put(context, KEY_FEEDBACK_URL, url);
    }

    public static void setFetchTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_FETCH_TIME, time).commit();
    }

    /** 距上次拉取配置超过一天（或时钟回拨）时需要重新拉取 */
    public static boolean shouldRequestConfig(Context context) {
        // A missing fetch time reads as 0, so the first call gives diff = now and returns true.
        long diff = System.currentTimeMillis() - prefs(context).getLong(KEY_FETCH_TIME, 0);
        // Example: last fetched yesterday at 10:00, now 09:00 → diff 23 h → false. A clock set
        // back gives a negative diff, which also forces a fetch.
        return diff >= FETCH_INTERVAL || diff < 0;
    }
}
