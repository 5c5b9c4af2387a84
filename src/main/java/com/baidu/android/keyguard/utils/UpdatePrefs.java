/*
 * Getters and setters for app state such as templates, wallpapers, the default home, guides, "new"
 * badges, unlock-target slots and update flags. They are stored in the same SharedPreferences file
 * as KeyguardPrefs, reached through KeyguardPrefs.prefs, so keys here must stay distinct from the
 * user-setting keys. Each value pairs a getter with a setter on one key constant or string
 * literal, returns a fixed default until written, and is saved with commit.
 * KeyguardPrefs.resetDefaults removes none of these keys. The screen-off timeout pair alone reads
 * and writes the system setting instead of the file.
 */
package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.baidu.android.keyguard.ContentType;
import com.baidu.android.keyguard.data.ComponentEntry;

/**
 * The app's own state, kept in the same "keyguard_setting" file as the user settings. Methods of one
 * group below are names of one stored value.
 */
public class UpdatePrefs {

    /**
     * Lock delays in ms, indexed by KeyguardPrefs.getLockDelayIndex: at once, or after 5 s.
     */
    public static long[] lockDelays = {0, 5000};

    /**
     * Renaming a key here, or one of the inline literals below, leaves values already stored under
     * the old name unread.
     */
    private static final String FLAG_ACTIVE = "flag_active";
    private static final String LOCK_SHOWING = "lock_showing";
    private static final String TEMPLATE_MODE = "template_mode";
    private static final String SLIDE_WALLPAPER = "default_template_wallpaper";
    private static final String STAR_WALLPAPER = "star_template_wallpaper";
    private static final String HOME_PACKAGE = "home_package";
    private static final String HOME_CLASS = "home_class";
    private static final String LAST_HOME_LAUNCH = "last_home_launch_time";
    private static final String QUERY_NUMBER = "query_number";
    private static final String PAGE_INDEX = "page_index";
    private static final String UPDATE_PENDING = "update_pending";
    private static final String DEFAULT_TIMEOUT = "default_timeout";
    private static final String STATUS_BAR_HEIGHT = "status_bar_height";
    private static final String STORED_ID = "stored_id";
    private static final String LAST_QUERY_TIME = "last_query_time";

    /**
     * Delegates to KeyguardPrefs so both classes always open the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return KeyguardPrefs.prefs(context);
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * Package-private so SettingsUtils can store its own flags, such as "query_available", in the
     * same file.
     */
    static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * null for a missing key; any key can be read, including ones written by other classes.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    // Lock enabled: the check box "flag_active" of the settings screen, on by default.
    public static boolean isLockEnabled(Context context) {
        return getBoolean(context, FLAG_ACTIVE, true);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        putBoolean(context, FLAG_ACTIVE, enabled);
    }

    // Lock screen showing, read by HomeActivity.
    public static void setForeground(Context context, boolean showing) {
        putBoolean(context, LOCK_SHOWING, showing);
    }

    /**
     * Reads the flag that setForeground writes; false until the lock screen has marked itself
     * showing.
     */
    public static boolean isLockRequired(Context context) {
        return getBoolean(context, LOCK_SHOWING, false);
    }

    // Lock template: 1 the default (slide) template, 2 the star template.
    public static void setTemplateMode(Context context, int mode) {
        putInt(context, TEMPLATE_MODE, mode);
    }

    public static int getTemplateType(Context context) {
        // An unset mode gives 1, the slide template.
        return getInt(context, TEMPLATE_MODE, 1);
    }

    // Wallpaper index of the slide template.
    public static int getDefaultTemplateWallpaper(Context context) {
        return getInt(context, SLIDE_WALLPAPER, 0);
    }

    public static void setDefaultTemplateWallpaper(Context context, int index) {
        putInt(context, SLIDE_WALLPAPER, index);
    }

    // Wallpaper index of the star template.
    public static int getStarTemplateWallpaper(Context context) {
        return getInt(context, STAR_WALLPAPER, 0);
    }

    public static void setStarTemplateWallpaper(Context context, int index) {
        putInt(context, STAR_WALLPAPER, index);
    }

    // Default home: the launcher HomeActivity hands HOME on to; null when none is stored.
    public static ComponentEntry getDefaultHome(Context context) {
        String packageName = getString(context, HOME_PACKAGE);
        String className = getString(context, HOME_CLASS);
        // Both halves must be stored, or the result is null. The returned entry has no label or
        // icon.
        if (packageName == null || className == null) {
            return null;
        }
        return new ComponentEntry(packageName, className, null, null);
    }

    public static void setDefaultHome(Context context, ComponentEntry entry) {
        // Package and class are written in one editor and one commit, so they are saved together.
        prefs(context).edit().putString(HOME_PACKAGE, entry.getPackageName())
                .putString(HOME_CLASS, entry.getClassName()).commit();
    }

    public static long getLastHomeLaunchTime(Context context) {
        // 0 means no launch has been recorded.
        return prefs(context).getLong(LAST_HOME_LAUNCH, 0L);
    }

    public static void setLastHomeLaunchTime(Context context, long time) {
        putLong(context, LAST_HOME_LAUNCH, time);
    }

    // Words per constellation page.
    public static int getQueryNumber(Context context) {
        // 4 words per page until changed; SettingsUtils.getQueryLimit reads this value.
        return getInt(context, QUERY_NUMBER, 4);
    }

    public static void setQueryNumber(Context context, int number) {
        putInt(context, QUERY_NUMBER, number);
    }

    // Constellation page the lock screen last showed.
    public static int getPageOffset(Context context) {
        // Reads PAGE_INDEX, the key written by setLastPageIndex and
        // SettingsUtils.saveConstellationIndex.
        return getInt(context, PAGE_INDEX, 0);
    }

    public static void setLastPageIndex(Context context, int index) {
        putInt(context, PAGE_INDEX, index);
    }

    // Guides.
    public static boolean isGuideNeeded(Context context) {
        // Inverted: true until setGuideShown(true) is called.
        return !getBoolean(context, "guide_shown", false);
    }

    public static void setGuideShown(Context context, boolean shown) {
        putBoolean(context, "guide_shown", shown);
    }

    // Closing the panel once ends both of its guides.
    public static void setGuidanceShown(Context context, boolean shown) {
        // Two separate commits, one per flag.
        setHotWordClicked(context, shown);
        setStartClicked(context, shown);
    }

    public static boolean isPanelUserGuideShown(Context context) {
        // Reads the key written by setHotWordClicked.
        return getBoolean(context, "panel_hotword_clicked", false);
    }

    public static void setHotWordClicked(Context context, boolean clicked) {
        putBoolean(context, "panel_hotword_clicked", clicked);
    }

    public static boolean isPanelLockGuideShown(Context context) {
        // Reads the key written by setStartClicked.
        return getBoolean(context, "panel_start_clicked", false);
    }

    public static void setStartClicked(Context context, boolean clicked) {
        putBoolean(context, "panel_start_clicked", clicked);
    }

    public static boolean isSlideUpGuideShown(Context context) {
        return getBoolean(context, "slide_unlock_done", false);
    }

    public static void setSlideUnlockDone(Context context, boolean done) {
        putBoolean(context, "slide_unlock_done", done);
    }

    public static boolean isSlideDownGuideShown(Context context) {
        return getBoolean(context, "slide_down_guide_shown", false);
    }

    // Opening the weather drawer marks the slide-down guide shown once the slide-up one is done.
    public static boolean isSlideDownGuideDue(Context context) {
        // Checks only that the slide-up guide is done; it does not read the slide-down flag
        // itself.
        return isSlideUpGuideShown(context);
    }

    public static void setSlideDownGuideShown(Context context, boolean shown) {
        putBoolean(context, "slide_down_guide_shown", shown);
    }

    // Pending hot-word view rebuild.
    public static boolean isPendingUpdate(Context context) {
        return getBoolean(context, UPDATE_PENDING, false);
    }

    public static void setPendingUpdate(Context context, boolean pending) {
        putBoolean(context, UPDATE_PENDING, pending);
    }

    // "New" badges of the settings screens, shown until the item is clicked.
    public static boolean isHotWordNew(Context context) {
        // Each badge flag defaults to true and shows until its setter stores false.
        return getBoolean(context, "new_show_hotword", true);
    }

    public static void setHotWordNew(Context context, boolean isNew) {
        putBoolean(context, "new_show_hotword", isNew);
    }

    public static boolean isQuickLockNew(Context context) {
        return getBoolean(context, "new_quick_lock", true);
    }

    public static void setQuickLockNew(Context context, boolean isNew) {
        putBoolean(context, "new_quick_lock", isNew);
    }

    public static boolean isFullScreenNew(Context context) {
        return getBoolean(context, "new_full_screen", true);
    }

    public static void setFullScreenNew(Context context, boolean isNew) {
        putBoolean(context, "new_full_screen", isNew);
    }

    public static boolean isBrowserWifiOnlyNew(Context context) {
        return getBoolean(context, "new_browser_only_wifi", true);
    }

    public static void setBrowserWifiOnlyNew(Context context, boolean isNew) {
        putBoolean(context, "new_browser_only_wifi", isNew);
    }

    public static boolean isSecureLockNew(Context context) {
        return getBoolean(context, "new_secure_lock", true);
    }

    public static void setSecureLockNew(Context context, boolean isNew) {
        putBoolean(context, "new_secure_lock", isNew);
    }

    // Unlock-target slots: a built-in target position (> 0), else a package name as title.
    public static int getFirstSlotPosition(Context context) {
        // Defaults 1, 2 and 3 fill the three slots with the built-in targets in order. Each title
        // stays null until stored.
        return getInt(context, "target_first_position", 1);
    }

    public static String getFirstSlotTitle(Context context) {
        return getString(context, "target_first_title");
    }

    public static void setFirstTargetPosition(Context context, int position) {
        putInt(context, "target_first_position", position);
    }

    public static void setFirstTargetTitle(Context context, String title) {
        putString(context, "target_first_title", title);
    }

    public static int getSecondSlotPosition(Context context) {
        return getInt(context, "target_second_position", 2);
    }

    public static String getSecondSlotTitle(Context context) {
        return getString(context, "target_second_title");
    }

    public static void setSecondTargetPosition(Context context, int position) {
        putInt(context, "target_second_position", position);
    }

    public static void setSecondTargetTitle(Context context, String title) {
        putString(context, "target_second_title", title);
    }

    public static int getThirdSlotPosition(Context context) {
        return getInt(context, "target_third_position", 3);
    }

    public static String getThirdSlotTitle(Context context) {
        return getString(context, "target_third_title");
    }

    public static void setThirdTargetPosition(Context context, int position) {
        putInt(context, "target_third_position", position);
    }

    public static void setThirdTargetTitle(Context context, String title) {
        putString(context, "target_third_title", title);
    }

    // Screen-off timeout: the system's current value, and the user's own value kept here.
    public static int getSystemTimeout(Context context, int defValue) {
        // Returns defValue when the system setting is absent.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, defValue);
    }

    public static void setSystemTimeout(Context context, int timeout) {
        // Writing Settings.System needs the WRITE_SETTINGS permission; on Android 6.0 and later
        // the user must also grant it, or a SecurityException is thrown.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    public static int getDefaultTimeout(Context context) {
        // The user's own timeout kept in the file, separate from the system value; 0 when none is
        // stored.
        return getInt(context, DEFAULT_TIMEOUT, 0);
    }

    public static void setDefaultTimeout(Context context, int timeout) {
        putInt(context, DEFAULT_TIMEOUT, timeout);
    }

    public static int getStatusBarHeight(Context context) {
        // 0 until a height has been stored.
        return getInt(context, STATUS_BAR_HEIGHT, 0);
    }

    public static void setStatusBarHeight(Context context, int height) {
        putInt(context, STATUS_BAR_HEIGHT, height);
    }

    public static long getStoredId(Context context) {
        return prefs(context).getLong(STORED_ID, 0L);
    }

    public static void setStoredId(Context context, long id) {
        putLong(context, STORED_ID, id);
    }

    public static long getLastQueryTime(Context context) {
        return prefs(context).getLong(LAST_QUERY_TIME, 0L);
    }

    /**
     * Package-private; it is reached from SettingsUtils.setQueryUpdateTime.
     */
    static void setLastQueryTime(Context context, long time) {
        putLong(context, LAST_QUERY_TIME, time);
    }

    /**
     * Kept as a String, not a long like the other times.
     */
    public static void setLastNotificationTime(Context context, String time) {
        putString(context, "last_notification_time", time);
    }

    public static void setUpdating(Context context, boolean updating) {
        putBoolean(context, "updating", updating);
    }

    public static void setContentUpdated(Context context, ContentType type, boolean updated) {
        // The key is built from the enum constant's name(), so each ContentType has its own flag,
        // and renaming a constant orphans its stored value.
        putBoolean(context, "content_updated_" + type.name(), updated);
    }

    public static void setQueryPending(Context context, boolean pending) {
        putBoolean(context, "query_pending", pending);
    }

    public static void setWeatherPending(Context context, boolean pending) {
        putBoolean(context, "weather_pending", pending);
    }

    public static void setWeatherScheduled(Context context, ContentType type, boolean scheduled) {
        // One "scheduled_" flag per ContentType name.
        putBoolean(context, "scheduled_" + type.name(), scheduled);
    }

    /**
     * True: weather is fetched three times a day; false: every 30 minutes.
     */
    public static boolean isScheduledWindowEnabled(Context context) {
        // Unset reads as true, the three-times-a-day schedule.
        return getBoolean(context, "scheduled_window", true);
    }
}
