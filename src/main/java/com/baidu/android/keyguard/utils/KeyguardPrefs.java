/*
 * Typed getters and setters for the user's lock-screen settings, all stored in one private
 * SharedPreferences file. Each getter returns a fixed default when its key has never been written.
 * Each setter saves at once with commit. The lock-delay and status-bar values are stored as
 * booleans but returned as 0 or 1, and the panel-logo state is stored as a String but returned as
 * an int. resetDefaults removes these keys so the getters fall back to their defaults.
 */
package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User settings. They live in the "keyguard_setting" file that the preference screens write, under
 * the same keys and with the same types: check boxes are booleans, the panel logo list is a String.
 */
public class KeyguardPrefs {

    /**
     * Package-private because UpdatePrefs.prefs opens this same file, so app state and user
     * settings share one file and must not reuse each other's keys.
     */
    static final String PREF_NAME = "keyguard_setting";

    /**
     * Renaming any key below makes values already saved under the old name unreadable, so every
     * getter falls back to its default.
     */
    private static final String FLAG_WIFI_ONLY = "flag_wifi_only";
    private static final String FLAG_BROWSER_ONLY_WIFI = "flag_browser_only_wifi";
    private static final String FLAG_SHOW_HOTWORD = "flag_show_hotword";
    private static final String FLAG_SHOW_LUNAR = "flag_show_lunar";
    private static final String FLAG_FULL_SCREEN = "flag_full_screen";
    private static final String FLAG_PLAY_UNLOCK_SOUND = "play_unlock_sound";
    private static final String LOCK_DELAY_INDEX = "pref_lock_delay_index";
    private static final String FLAG_LOCK_STATUSBAR = "pref_lock_statusbar";
    private static final String FLAG_PANEL_LOGO_STATE = "pref_flag_panel_logo_state";
    private static final String FLAG_QUICK_LOCK_PROMPTED = "flag_quick_lock_prompted";

    /**
     * Opened on each call rather than cached; MODE_PRIVATE keeps the file to this app's uid.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // commit writes to disk before returning, so it blocks the calling thread; its success
        // result is ignored.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isWifiOnly(Context context) {
        // Both Wi-Fi flags are off until the user ticks them.
        return prefs(context).getBoolean(FLAG_WIFI_ONLY, false);
    }

    public static void setWifiOnly(Context context, boolean value) {
        putBoolean(context, FLAG_WIFI_ONLY, value);
    }

    public static boolean isBrowserOnlyWifi(Context context) {
        return prefs(context).getBoolean(FLAG_BROWSER_ONLY_WIFI, false);
    }

    public static void setBrowserOnlyWifi(Context context, boolean value) {
        putBoolean(context, FLAG_BROWSER_ONLY_WIFI, value);
    }

    public static boolean isShowHotword(Context context) {
        // Hot words, lunar date and full screen all default to true, so a fresh install shows all
        // three.
        return prefs(context).getBoolean(FLAG_SHOW_HOTWORD, true);
    }

    public static void setShowHotword(Context context, boolean value) {
        putBoolean(context, FLAG_SHOW_HOTWORD, value);
    }

    public static boolean isShowLunar(Context context) {
        return prefs(context).getBoolean(FLAG_SHOW_LUNAR, true);
    }

    public static void setShowLunar(Context context, boolean value) {
        putBoolean(context, FLAG_SHOW_LUNAR, value);
    }

    public static boolean isFullScreen(Context context) {
        return prefs(context).getBoolean(FLAG_FULL_SCREEN, true);
    }

    public static void setFullScreen(Context context, boolean value) {
        putBoolean(context, FLAG_FULL_SCREEN, value);
    }

    /**
     * True when the unlock plays its sound (the check box "play_unlock_sound" ticked).
     */
    public static boolean isPlayUnlockSound(Context context) {
        return prefs(context).getBoolean(FLAG_PLAY_UNLOCK_SOUND, true);
    }

    public static void setPlayUnlockSound(Context context, boolean value) {
        putBoolean(context, FLAG_PLAY_UNLOCK_SOUND, value);
    }

    /**
     * Index into UpdatePrefs.lockDelays: 1 when the delay box is ticked, else 0.
     */
    public static int getLockDelayIndex(Context context) {
        // Only 0 and 1 survive a round trip, which matches the two entries of
        // UpdatePrefs.lockDelays; setLockDelayIndex(2) stores true and reads back as 1.
        return prefs(context).getBoolean(LOCK_DELAY_INDEX, false) ? 1 : 0;
    }

    public static void setLockDelayIndex(Context context, int index) {
        // Any nonzero index is saved as true.
        putBoolean(context, LOCK_DELAY_INDEX, index != 0);
    }

    /**
     * 1 when the status-bar lock box is ticked, else 0.
     */
    public static int getLockStatusbar(Context context) {
        // An unset key reads as true, so the status-bar lock is on (1) by default.
        return prefs(context).getBoolean(FLAG_LOCK_STATUSBAR, true) ? 1 : 0;
    }

    public static void setLockStatusbar(Context context, int mode) {
        putBoolean(context, FLAG_LOCK_STATUSBAR, mode != 0);
    }

    /**
     * 0 never, 1 outside the browser, 2 always; stored as the list preference's String value.
     */
    public static int getPanelLogoState(Context context) {
        // A missing key gives "1". A stored String that isn't a decimal integer makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(prefs(context).getString(FLAG_PANEL_LOGO_STATE, "1"));
    }

    public static void setPanelLogoState(Context context, int state) {
        // Kept as a String rather than an int so the list preference that also writes this key
        // reads the same type; for example, 2 is saved as "2".
        prefs(context).edit().putString(FLAG_PANEL_LOGO_STATE, String.valueOf(state)).commit();
    }

    public static boolean isQuickLockFirstTime(Context context) {
        // Inverted: true until setQuickLockPrompted has run once.
        return !prefs(context).getBoolean(FLAG_QUICK_LOCK_PROMPTED, false);
    }

    public static void setQuickLockPrompted(Context context) {
        // One-way: no method here writes false, and resetDefaults leaves this key alone, so the
        // prompt stays done after a reset.
        putBoolean(context, FLAG_QUICK_LOCK_PROMPTED, true);
    }

    /**
     * Drops the user settings above, so each reads its default again.
     */
    public static void resetDefaults(Context context) {
        // All removals go through one editor, so they are committed together. The quick-lock flag
        // and the UpdatePrefs keys in the same file are kept.
        prefs(context).edit().remove(FLAG_WIFI_ONLY).remove(FLAG_BROWSER_ONLY_WIFI)
                .remove(FLAG_SHOW_HOTWORD).remove(FLAG_SHOW_LUNAR).remove(FLAG_FULL_SCREEN)
                .remove(FLAG_PLAY_UNLOCK_SOUND).remove(LOCK_DELAY_INDEX).remove(FLAG_LOCK_STATUSBAR)
                .remove(FLAG_PANEL_LOGO_STATE).commit();
    }
}
