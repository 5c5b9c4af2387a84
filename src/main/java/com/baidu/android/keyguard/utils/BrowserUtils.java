package com.baidu.android.keyguard.utils;

import android.content.Context;

/**
 * 浏览器相关地址：搜索前缀、意见反馈页、天气详情链接（读 SearchUrls 保存的配置）
 */
public final class BrowserUtils {

    /** 浏览器搜索前缀，后接 URL 编码的搜索词 */
    public static String getSearchUrl(Context context) {
        return SearchUrls.prefs(context).getString(SearchUrls.KEY_QUERY_PREFIX, SearchUrls.searchPrefix);
    }

    public static String getFeedbackUrl(Context context) {
        return SearchUrls.prefs(context).getString(SearchUrls.KEY_FEEDBACK_URL, SearchUrls.feedbackUrl);
    }

    /** 最近一次天气结果附带的详情链接，未拉取过时为 null */
    public static String getWeatherLink(Context context) {
        return SearchUrls.prefs(context).getString(SearchUrls.KEY_WEATHER_LINK, null);
    }

    public static void saveWeatherLink(Context context, String link) {
        SearchUrls.put(context, SearchUrls.KEY_WEATHER_LINK, link);
    }
}
