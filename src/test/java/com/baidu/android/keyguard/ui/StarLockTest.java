/*
 * Robolectric tests for the lock screen in template mode 2. Each test sets preferences, opens
 * KeyguardActivity with the SHOW_KEYGUARD intent, then drives the ring widget with synthetic
 * touches and local broadcasts and checks started activities and services, text views and layout
 * fields. The geometry helpers turn dp into pixels with the display density and take the ring
 * center from the widget's size, so drags reach the same targets on any screen. Data the screen
 * reads is stored through DataManager, and waitFor idles the main looper until it reads back.
 * KeyguardCache is cleared before each test and AppStatics reset after it, since both keep state
 * between tests; native graphics mode lets the view tree really draw.
 */
package com.baidu.android.keyguard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.baidu.android.keyguard.AppStatics;
import com.baidu.android.keyguard.KeyguardActivity;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.KeyguardSettingActivity;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ResourceIdTables;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.QueryWord;
import com.baidu.android.keyguard.data.WeatherInfo;
import com.baidu.android.keyguard.slide.SlideLockTest;
import com.baidu.android.keyguard.ui.widget.ConstellationView;
import com.baidu.android.keyguard.ui.widget.multiwaveview.IndicatorTargetDrawable;
import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.SettingsUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The star lock screen (template 2), opened as the lock service opens it, driven by touches on the
 * ring and by local broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarLockTest {

    private Context app;
    private Activity activity;
    private KeyguardLayout layout;

    @Before
    public void setUp() {
        KeyguardCache.clear();
        app = RuntimeEnvironment.getApplication();
        // Template 2 selects the star screen, so it must be set before any test opens the
        // activity.
        UpdatePrefs.setTemplateMode(app, 2);
    }

    @After
    public void resetStatics() throws Exception {
        AppStatics.reset();
    }

    private void open() {
        Intent intent = new Intent("com.baidu.android.keyguard.action.SHOW_KEYGUARD")
                .setClass(app, KeyguardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() takes the activity through create, start and resume, as the lock service's
        // launch would.
        activity = Robolectric.buildActivity(KeyguardActivity.class, intent).setup().get();
        // The layout is reached as the parent of the screen view rather than by an id.
        layout = (KeyguardLayout) ((View) activity.findViewById(R.id.screen)).getParent();
        // Idling lets the work the screen posted while starting run before the test inspects it.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background tasks have answered. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 checks 10 ms apart, idling the looper each time; the closing assertion fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    /**
     * Converts dp to pixels, e.g. dp(90) is 135 px at density 1.5.
     */
    private float dp(float value) {
        return value * app.getResources().getDisplayMetrics().density;
    }

    /** Ring center in the ring's coordinates (which are the pages' too). */
    private float[] ringCenter() {
        View ring = layout.unlockWidget;
        // Horizontally the middle of the widget, vertically dp(140) above its bottom; a 480 by 800
        // widget at density 1 gives (240, 660).
        return new float[] { ring.getWidth() / 2f, ring.getHeight() - dp(50 + 90) };
    }

    private void touch(int action, float x, float y) {
        // Down and event time are the same, which the widget accepts for each event of a gesture.
        long now = SystemClock.uptimeMillis();
        layout.unlockWidget.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Grabs the ring's center, drags it by (dx, dy) and lets go. */
    private void drag(float dx, float dy) {
        float[] c = ringCenter();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        // A halfway move before the final one makes the widget see a drag in progress before the
        // release.
        touch(MotionEvent.ACTION_MOVE, c[0] + dx / 2, c[1] + dy / 2);
        touch(MotionEvent.ACTION_MOVE, c[0] + dx, c[1] + dy);
        touch(MotionEvent.ACTION_UP, c[0] + dx, c[1] + dy);
        idle();
    }

    private void saveWords(String... words) throws Exception {
        QueryWord[] rows = new QueryWord[words.length];
        for (int i = 0; i < words.length; i++) {
            rows[i] = new QueryWord(words[i], "", 1, QueryWord.TYPE_NONE);
        }
        final DataManager data = DataManager.getInstance(app);
        data.saveQueryWords(Arrays.asList(rows));
        // Saving completes asynchronously, so the test waits until the words read back.
        waitFor(() -> data.getQueryWords() != null);
    }

    private void saveWeather(String city, int low, int high) throws Exception {
        final DataManager data = DataManager.getInstance(app);
        // The entry's date is today's in yyyyMMdd form, so the screen takes it as the current
        // day's weather.
        String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        data.saveWeather(Arrays.asList(new WeatherInfo("Sunny", "Breeze", low, high, "", "", today, "", city, 1)));
        waitFor(() -> data.getWeather() != null);
    }

    /** Draws a frame, as the screen would after a change. */
    private void render() {
        View root = activity.getWindow().getDecorView();
        // Draws into an offscreen bitmap of the window's size, so drawing-time work runs as on a
        // real screen.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void idleFor(long ms) {
        // Advances the looper clock by ms and runs the messages that fall due, such as animation
        // steps or long-press checks.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        // Idling after sending lets the receivers run before the test's assertions.
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsTimeLunarDateAndChosenBackground() throws Exception {
        KeyguardPrefs.setShowLunar(app, true);
        UpdatePrefs.setStarTemplateWallpaper(app, 3);
        open();

        assertTrue(text(R.id.clock).matches("\\d{1,2}:\\d\\d"));
        // A date, a parenthesized part, two spaces and the lunar date, which shows because
        // setShowLunar was turned on.
        assertTrue(text(R.id.date).matches(".+\\(.+\\)  .+"));
        // Index 3 of the picture table is the wallpaper chosen by setStarTemplateWallpaper above.
        assertEquals(ResourceIdTables.pictureResIds[3],
                shadowOf(layout.screen.getBackground()).getCreatedFromResId());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Writes the rendered screen as a PNG under target for a person to look at; no assertion
        // reads it.
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/star-lock.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Drawing put up the handle; a low battery shows its level there.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        // handlerView is private, so it is read by reflection.
        View handle = ReflectionHelpers.getField(layout.unlockWidget, "handlerView");
        TextView battery = (TextView) handle.findViewById(R.id.handler_text);
        assertEquals("15%", battery.getText().toString());
        assertEquals(View.VISIBLE, battery.getVisibility());
    }

    @Test
    public void amPmTurnsWithTheClockInTwelveHourFormat() {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        String[] amPm = new DateFormatSymbols().getAmPmStrings();
        TimeZone zone = TimeZone.getDefault();
        // The current hour in UTC. An offset of (3 - utcHour) hours makes local time 3 a.m.; with
        // utcHour 20 the offset is -17 h and the clock reads 03:xx, then (15 - utcHour) moves it
        // to 15:xx.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        try {
            TimeZone.setDefault(new SimpleTimeZone((3 - utcHour) * 3600000, "night"));
            open();
            assertEquals(amPm[0], text(R.id.am_pm));
            // Noon passes with no date or settings change; the next time tick shows it.
            TimeZone.setDefault(new SimpleTimeZone((15 - utcHour) * 3600000, "day"));
            // A time tick alone has to bring the change, with neither the date nor the settings
            // changed.
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idle();
            assertEquals(amPm[1], text(R.id.am_pm));
        } finally {
            // Restoring the default zone keeps the changed zone from leaking into other tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void draggingTheHandleOntoTheRightTargetOpensItsShortcutAndUnlocks() throws Exception {
        UpdatePrefs.setFirstTargetPosition(app, 2);
        Settings.System.putString(app.getContentResolver(), "unlock_sound", "/system/media/Unlock.ogg");
        KeyguardPrefs.setPlayUnlockSound(app, true);
        open();

        // With the first target set to position 2, dragging 90 dp right of the ring center is
        // expected to reach the dialer shortcut.
        drag(dp(90), 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntentFactory.getDialerIntent().getAction(), started.getAction());
        assertTrue(activity.isFinishing());
        // The unlock sound may start after the screen finishes, so playback of the configured path
        // is polled for.
        waitFor(() -> shadowOf(layout.unlockSoundPool).wasPathPlayed("/system/media/Unlock.ogg"));
    }

    @Test
    public void messageAndPhoneTargetsShowTheirOwnCounts() {
        // The fake providers are registered under call_log and sms and then filled: two missed
        // calls and one message, all timestamped now.
        Robolectric.buildContentProvider(SlideLockTest.PhoneRows.class).create("call_log");
        Robolectric.buildContentProvider(SlideLockTest.PhoneRows.class).create("sms");
        long now = System.currentTimeMillis();
        SlideLockTest.PhoneRows.calls.clear();
        SlideLockTest.PhoneRows.sms.clear();
        SlideLockTest.PhoneRows.calls.add(new Object[] {1, CallLog.Calls.MISSED_TYPE, 1, now});
        SlideLockTest.PhoneRows.calls.add(new Object[] {2, CallLog.Calls.MISSED_TYPE, 1, now});
        SlideLockTest.PhoneRows.sms.add(new Object[] {1, 0, now});
        // The phone first, the messages second: the count follows the shortcut, not its slot.
        UpdatePrefs.setFirstTargetPosition(app, 2);
        UpdatePrefs.setSecondTargetPosition(app, 1);
        open();

        List<?> targets = ReflectionHelpers.getField(layout.unlockWidget, "targets");
        // targets is private and read by reflection; index 0 shows the two missed calls and index
        // 2 the one message.
        assertEquals(2, ((IndicatorTargetDrawable) targets.get(0)).getCount());
        assertEquals(1, ((IndicatorTargetDrawable) targets.get(2)).getCount());
    }

    @Test
    public void draggingFromTheRingOntoAHotWordSearchesIt() throws Exception {
        KeyguardPrefs.setShowHotword(app, true);
        saveWords("alpha", "beta", "gamma", "delta");
        open();
        // The hot-word page exists only after the saved words have been loaded.
        waitFor(() -> layout.getCurrentConstellationView() != null);
        ConstellationView page = layout.getCurrentConstellationView();

        // The fourth word sits 70 (at 480 px width) below the page's center.
        float scale = LockUtils.getUiScale(app);
        // On screen type 1 the page center is half its height; otherwise the smaller of the
        // midpoint between the top margin and the bottom, and the height less half of dp(180)
        // scaled. Height 700, top margin 100, density and scale 1 give min(400, 610) = 400.
        float pageCenterY = SettingsUtils.getScreenType(app) == 1 ? page.getHeight() / 2f
                : Math.min((KeyguardCache.getTopMargin() + page.getHeight()) / 2f, page.getHeight() - dp(180) * scale / 2);
        float[] c = ringCenter();
        // A vertical drag ending 70 scaled pixels below the page center, where the fourth word
        // lies.
        drag(0, pageCenterY + 70 * scale - c[1]);

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The data string is in the assertion message, so a failure shows the URL that was opened.
        assertTrue(started.getDataString(), started.getDataString().contains("delta"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshWithHotWordsOffAsksToTurnThemOnFirst() {
        KeyguardPrefs.setShowHotword(app, false);
        open();
        // Drains starts made while opening, so the null check below only sees what the refresh
        // drag asks for.
        while (shadowOf(activity.getApplication()).getNextStartedService() != null) {
            // whatever the start asked for
        }

        // Dragging up 90 dp reaches the refresh target; with hot words off a dialog appears
        // instead of a service start.
        drag(0, -dp(90));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        // Accepting turns hot words on and only then starts the query update.
        dialog.findViewById(R.id.positive_button).performClick();
        idle();
        assertTrue(KeyguardPrefs.isShowHotword(app));
        assertEquals("Query", shadowOf(activity.getApplication()).getNextStartedService().getStringExtra("type"));
    }

    @Test
    public void longPressOnTheRingShowsRecentAppsAndDraggingOntoOneLaunchesIt() {
        open();
        float[] c = ringCenter();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Holding 10 ms past the long-press timeout lets the long press fire while the finger is
        // still down.
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);

        View apps = activity.findViewById(R.id.recent_app_container);
        assertEquals(View.VISIBLE, apps.getVisibility());
        ConstellationView appPage = layout.constellationView;
        // A frame is drawn before the move, as the screen would draw once the list has appeared.
        render();

        // With no recent tasks the one entry is the settings, in the lowest slot of the column.
        float itemY = appPage.getHeight() - (0.5f * layout.pagerManager.getVerticalOffset() + 10) * LockUtils.getUiScale(app);
        touch(MotionEvent.ACTION_MOVE, c[0], itemY);
        touch(MotionEvent.ACTION_UP, c[0], itemY);
        idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyguardSettingActivity.class.getName(), started.getComponent().getClassName());
        // Releasing on an entry launches it and hides the list again.
        assertEquals(View.GONE, apps.getVisibility());
    }

    @Test
    public void weatherStripShowsTodayAndItsTapOpensTheDrawer() throws Exception {
        saveWeather("Beijing", 3, 9);
        open();

        // The saved low and high temperatures, 3 and 9, begin the text.
        assertTrue(text(R.id.weather_temp_arr).startsWith("3/9"));
        assertTrue(text(R.id.weather_temperature_wind).contains("Sunny"));
        // The second-long idles let animations finish before the tap and before checking the
        // drawer.
        idleFor(1000);
        activity.findViewById(R.id.weather_image).performClick();
        idleFor(1000);
        assertTrue(layout.weatherView.drawer.isOpened());
    }

    @Test
    public void localBroadcastsReachTheScreen() throws Exception {
        KeyguardPrefs.setShowHotword(app, true);
        open();

        // Opening with no saved words asks for an update; draining it keeps that start apart from
        // the refresh's.
        while (shadowOf(activity.getApplication()).getNextStartedService() != null) {
            // the update asked for when the screen found no words
        }

        // Releasing on the refresh target asks the update service for hot words.
        drag(0, -dp(90));
        // Releasing on refresh sets refreshing at once; only the completion broadcast clears it.
        assertTrue(layout.refreshing);
        Intent asked = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.baidu.android.keyguard.action.UPDATE_QUERY", asked.getAction());
        assertEquals("Query", asked.getStringExtra("type"));
        // A default of true makes a missing extra fail, so the request must say it was not
        // automatic.
        assertFalse(asked.getBooleanExtra("isAuto", true));

        saveWords("a", "b", "c", "d", "e", "f", "g", "h");
        send(new Intent("com.baidu.android.keyguard.action.REFRESH_COMPLETE").putExtra("result", 0));
        assertFalse(layout.refreshing);
        // The new words make two pages, and a new lock shows the next one.
        waitFor(() -> layout.constellationPager != null);
        // The index before the next lock, to check that SHOW_KEYGUARD moves the pager on by
        // exactly one page.
        int shown = layout.constellationPager.getCurrentIndex();
        send(new Intent("com.baidu.android.keyguard.action.SHOW_KEYGUARD"));
        assertEquals(shown + 1, layout.constellationPager.getCurrentIndex());

        // Saving new weather is not enough by itself; the completion broadcast makes the screen
        // read it again.
        saveWeather("Shanghai", 5, 5);
        send(new Intent("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE"));
        assertTrue(text(R.id.weather_city).startsWith("Shanghai"));
    }
}
