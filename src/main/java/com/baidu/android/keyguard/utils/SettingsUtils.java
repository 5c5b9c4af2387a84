package com.baidu.android.keyguard.utils;

import android.content.Context;

/**
 * Settings read by the lock-screen views; the same stored values as UpdatePrefs.
 */
public class SettingsUtils {

    /**
     * Wallpaper index of the star template.
     */
    public static int getBackgroundIndex(Context context) {
        return UpdatePrefs.getStarTemplateWallpaper(context);
    }

    /**
     * Words shown per constellation page.
     */
    public static int getQueryLimit(Context context) {
        return UpdatePrefs.getQueryNumber(context);
    }

    /**
     * 1 for a screen smaller than the 480x800 reference, else 0.
     */
    public static int getScreenType(Context context) {
        return LockUtils.getHeightScale(context) < 1.0f ? 1 : 0;
    }

    public static void saveConstellationIndex(Context context, int index) {
        UpdatePrefs.setLastPageIndex(context, index);
    }

    public static void setQueryAvailable(Context context, boolean available) {
        UpdatePrefs.putBoolean(context, "query_available", available);
    }

    public static void setQueryUpdateTime(Context context, long time) {
        UpdatePrefs.setLastQueryTime(context, time);
    }

    public static void setWeatherAvailable(Context context, boolean available) {
        UpdatePrefs.putBoolean(context, "weather_available", available);
    }
}
