/*
 * Turns user actions on the lock screen, search panel, settings and theme screens into behaviour
 * records, one per call. Each record is keyed by a fixed action name and carries the call's
 * arguments as text. A process-wide singleton holds the BehaviorRecorder built from the
 * application context. initStats also sets up the statistics SDK through KeyguardCache, then
 * returns the same shared instance.
 */
package com.baidu.android.keyguard.behavior;

import android.content.Context;

import com.baidu.android.keyguard.KeyguardCache;

import java.util.Arrays;

/**
 * Records the user's actions as behaviour statistics (BehaviorRecorder). Each record is keyed by
 * the action; its values are the action's details.
 */
public final class ActionReporter {

    /**
     * Null until the first getInstance call, and kept for the life of the process after that.
     */
    private static volatile ActionReporter instance;

    private final BehaviorRecorder recorder;

    private ActionReporter(Context ctx) {
        // Only the application context reaches the recorder, even when a caller passes an
        // Activity.
        recorder = BehaviorRecorder.getInstance(ctx.getApplicationContext());
    }

    /**
     * Synchronized, so concurrent first calls still build one instance. The Context passed to any
     * later call is not used.
     */
    public static synchronized ActionReporter getInstance(Context ctx) {
        if (instance == null) {
            instance = new ActionReporter(ctx);
        }
        return instance;
    }

    /** Also sets the statistics SDK up (channel, send delay). */
    public static ActionReporter initStats(Context ctx) {
        // Runs on every call, even when the reporter already exists; the reporter returned is
        // always the shared one.
        KeyguardCache.initStats(ctx);
        return getInstance(ctx);
    }

    /**
     * The entry shape depends on how many values are given: none gives a key-only entry, one gives
     * a key-value pair, and more give the key with an ordered list. Each value is turned into text
     * by String.valueOf, so null becomes "null" and a boolean becomes "true" or "false". For
     * example, record("slide_news", "w", 3, 1) makes a list entry holding "w", "3", "1".
     */
    private void record(String key, Object... values) {
        if (values.length == 0) {
            recorder.addRecord(recorder.singleEntry(key));
        } else if (values.length == 1) {
            recorder.addRecord(recorder.pairEntry(key, String.valueOf(values[0])));
        } else {
            // The values are copied to a String[] because listEntry takes a list of texts;
            // Arrays.asList keeps the arguments in call order.
            String[] texts = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                texts[i] = String.valueOf(values[i]);
            }
            recorder.addRecord(recorder.listEntry(key, Arrays.asList(texts)));
        }
    }

    /** The user asks for new hot words (the caller starts the fetch: LockUtils.setAutoQueryUpdate). */
    public void refresh() {
        record("refresh");
    }

    // hot words and news opened from the lock screens and the panel
    public void reportSlideHotWord(String word, int pos, int searchboard) {
        // The word, its position and the search board are stored in that order. The news variants
        // below add the news type as the last item.
        record("slide_hotword", word, pos, searchboard);
    }

    public void reportSlideNews(String word, int pos, int searchboard) {
        record("slide_news", word, pos, searchboard);
    }

    public void reportStarHotWord(String word, int pos, int searchboard) {
        record("star_hotword", word, pos, searchboard);
    }

    public void reportStarNews(String word, int pos, int searchboard, int newsType) {
        record("star_news", word, pos, searchboard, newsType);
    }

    public void reportPanelHotWord(String word, int searchboard) {
        record("panel_hotword", word, searchboard);
    }

    public void reportPanelNews(String word, int searchboard, int newsType) {
        record("panel_news", word, searchboard, newsType);
    }

    public void reportVoiceQuery() {
        record("voice_hotword");
    }

    public void reportVoiceNews() {
        record("voice_news");
    }

    public void reportQuery() {
        record("star_hotword_shown");
    }

    public void reportNews() {
        record("star_news_shown");
    }

    // lock screen
    public void reportAppLaunch() {
        record("app_launch");
    }

    public void recordPageChange() {
        record("page_change");
    }

    public void recordCall(int missed) {
        // With a single value this is a pair entry; for example, 3 missed calls is stored as the
        // text "3".
        record("call", missed);
    }

    public void recordSms(int unread) {
        record("sms", unread);
    }

    public void recordUnlock() {
        record("unlock");
    }

    public void reportSlideUnlock() {
        record("slide_unlock");
    }

    public void recordRecentAppsShown() {
        record("recent_apps_shown");
    }

    public void reportWeatherClick() {
        record("weather_click");
    }

    public void reportNotificationDismissed() {
        record("notification_dismissed");
    }

    public void reportCallShown() {
        record("call_shown");
    }

    public void reportMessageShown() {
        record("message_shown");
    }

    // panel
    public void reportStartClick() {
        record("panel_start");
    }

    public void reportCloseClick() {
        record("panel_close");
    }

    public void reportPanelShow() {
        record("panel_show");
    }

    // settings
    public void reportLogoState(int state) {
        record("logo_state", state);
    }

    public void reportQuickLock(boolean on) {
        // Booleans are stored as the pair value "true" or "false".
        record("quick_lock", on);
    }

    public void reportFullScreen(boolean on) {
        record("full_screen", on);
    }

    public void reportBrowserWifiOnly(boolean on) {
        record("browser_wifi_only", on);
    }

    public void reportActiveState(boolean on) {
        record("active", on);
    }

    public void reportDownloadClick() {
        record("download");
    }

    public void recordWifiOnly(boolean on) {
        record("wifi_only", on);
    }

    public void recordLockStatusbar(boolean on) {
        record("lock_statusbar", on);
    }

    public void recordLockDelay(boolean on) {
        record("lock_delay", on);
    }

    public void recordUnlockSound(boolean on) {
        record("unlock_sound", on);
    }

    public void recordShowLunar(boolean on) {
        record("show_lunar", on);
    }

    public void recordShowHotword(boolean on) {
        record("show_hotword", on);
    }

    public void recordSecureLockClick() {
        record("secure_lock");
    }

    public void recordRecoverSetting() {
        record("recover_setting");
    }

    public void recordQueryNumber(int number) {
        record("query_number", number);
    }

    // themes and wallpapers
    public void onLocalWallpaperClick() {
        record("local_wallpaper");
    }

    public void onOnlineWallpaperClick() {
        record("online_wallpaper");
    }

    public void onScreenSnapped() {
        record("theme_snap");
    }

    public void onTabClick() {
        record("theme_tab");
    }

    public void onTemplateDefaultClick() {
        record("template_default");
    }

    public void onTemplateEnabledClick() {
        record("template_enabled");
    }

    public void recordWallpaper(String wallpaper) {
        // A null wallpaper is recorded as the text "null".
        record("wallpaper", wallpaper);
    }
}
