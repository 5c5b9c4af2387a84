/*
 * Runs the slide lock screen under Robolectric with native graphics, opening it the way the lock
 * service does. It checks the clock, weather, battery, guidance, unlock gestures, the missed-call
 * and message panel, hot words and screen timeout. PhoneRows answers for the call log and SMS
 * authorities: setUp clears its static row lists and registers it under three authorities, and the
 * screen's queries read back whatever a test has added. open sets template preferences, calls
 * LockUtils.showKeyguard and builds the activity from the intent it starts. settle, waitFor and
 * drawFor advance the main looper in 100 ms steps with short real sleeps, so results from
 * background work arrive and view animations progress; tearDown destroys the activity and resets
 * statics.
 */
package com.baidu.android.keyguard.slide;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.keyguard.AppStatics;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.QueryUpdateService;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ResourceIdTables;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.QueryWord;
import com.baidu.android.keyguard.data.ShortcutItem;
import com.baidu.android.keyguard.data.WeatherInfo;
import com.baidu.android.keyguard.ui.widget.ConstellationView;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: the slide lock screen, opened as the lock service opens it (template 1) and driven by
 * touches, broadcasts and the phone's call log and messages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideLockTest {

    /** The phone's call log and SMS store: every query answers the rows put in. */
    public static class PhoneRows extends ContentProvider {
        /**
         * Rows in _id, type, new, date order; the last element must be a Long date, since query
         * casts and compares it.
         */
        public static final List<Object[]> calls = new ArrayList<Object[]>();
        /**
         * Rows in _id, read, date order; both lists are static, so setUp empties them before each
         * test.
         */
        public static final List<Object[]> sms = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the authority tells the stores apart; any authority other than call_log, mms
            // included, gets the SMS columns.
            boolean call = "call_log".equals(uri.getAuthority());
            MatrixCursor cursor = new MatrixCursor(call ? new String[] {"_id", "type", "new", "date"}
                    : new String[] {"_id", "read", "date"});
            // A selection with date>? takes args[0] as the lower bound; otherwise -1 lets every
            // row with a non-negative date through. With args[0] of "1000", a row dated 1000 is
            // skipped and one dated 1001 is kept.
            long after = selection != null && selection.contains("date>?") ? Long.parseLong(args[0]) : -1;
            // && binds tighter than ||. Call log queries get rows, SMS queries get rows only when
            // the path starts with /inbox, and mms or other SMS paths get an empty cursor.
            if (call || uri.getPath().startsWith("/inbox") && "sms".equals(uri.getAuthority())) {
                for (Object[] row : call ? calls : sms) {
                    // The date must be strictly after the bound.
                    if ((Long) row[row.length - 1] > after) {
                        cursor.addRow(row);
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private ActivityController<KeyguardSlideActivity> controller;
    private KeyguardSlideActivity activity;
    private long time;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears data and cached items a previous test left.
        DataManager.reset();
        KeyguardCache.setItems(null);
        PhoneRows.calls.clear();
        PhoneRows.sms.clear();
        // The same class is registered under each authority; only call_log and sms URIs can return
        // rows.
        Robolectric.buildContentProvider(PhoneRows.class).create("call_log");
        Robolectric.buildContentProvider(PhoneRows.class).create("sms");
        Robolectric.buildContentProvider(PhoneRows.class).create("mms");
    }

    @After
    public void tearDown() throws Exception {
        // Skips tests that never opened the screen; an activity that is finishing but not yet
        // destroyed is still taken down.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        AppStatics.reset();
    }

    /** The lock service's way in: template 1, then LockUtils.showKeyguard. */
    private void open() {
        // With template mode 1, showKeyguard is expected to start KeyguardSlideActivity, which the
        // assertion below checks.
        UpdatePrefs.setTemplateMode(app, 1);
        // The slide template's own picture; the star template's choice must not show here.
        UpdatePrefs.setDefaultTemplateWallpaper(app, 3);
        UpdatePrefs.setStarTemplateWallpaper(app, 5);
        LockUtils.showKeyguard(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(KeyguardSlideActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the window visible; settle then gives
        // loading two seconds.
        controller = Robolectric.buildActivity(KeyguardSlideActivity.class, intent).setup();
        activity = controller.get();
        settle(2000);
    }

    /** Lets the clock run for ms, with the background tasks' results coming back in between. */
    private void settle(long ms) {
        // Each 100 ms of looper time is followed by 15 ms of real sleep for background threads to
        // post results; settle(2000) takes 20 steps and about 300 ms of real time.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs tasks that became due during the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 calls to settle(100), that is up to 20 s of looper time, before the assert
        // fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            settle(100);
        }
        assertTrue(done.call());
    }

    private void touch(int action, float y) {
        // Each event comes 200 ms after the last; down time stays 0.
        time += 200;
        MotionEvent event = MotionEvent.obtain(0, time, action, 160, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A slow drag from one height to another, in steps. */
    private void drag(float from, float to) {
        // Starts from current uptime so event times move forward with the looper clock.
        time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, from);
        // Ten moves of a tenth each: from 400 to 300 they land at 390, 380, and so on down to 300,
        // with the 12 events spanning 2.2 s.
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, to);
    }

    /** View animations run as the window is drawn. */
    private void drawFor(long ms) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap only serves as a drawing target, redrawn every 100 ms step.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 100) {
            settle(100);
            decor.draw(new Canvas(bitmap));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void saveWeather(int days) throws Exception {
        List<WeatherInfo> list = new ArrayList<WeatherInfo>();
        for (int i = 0; i < days; i++) {
            // Day i is dated i days after now, as yyyyMMdd, with a low of 15 + i and a high of 22
            // + i: day 0 reads 15/22 and day 4 reads 19~26.
            String day = android.text.format.DateFormat.format("yyyyMMdd",
                    System.currentTimeMillis() + i * 86400000L).toString();
            list.add(new WeatherInfo("Sunny", "North wind", 15 + i, 22 + i, "18", "", day, "", "Beijing", 1));
        }
        DataManager.getInstance(app).saveWeather(list);
        waitFor(() -> DataManager.getInstance(app).getWeatherList() != null);
    }

    private void saveWords() throws Exception {
        List<QueryWord> words = new ArrayList<QueryWord>();
        // Twelve words, word0 to word11.
        for (int i = 0; i < 12; i++) {
            words.add(new QueryWord("word" + i, "", 1, 0));
        }
        DataManager.getInstance(app).saveQueryWords(words);
        waitFor(() -> DataManager.getInstance(app).getQueryWords() != null);
    }

    @Test
    public void screenShowsClockDateChargingAndHint() throws Exception {
        saveWeather(1);
        open();
        // The background comes from the picture table at index 3, the slide template's wallpaper
        // set in open, not the star template's 5.
        assertEquals(shadowOf(activity.slideControlView.getBackground()).getCreatedFromResId(),
                ResourceIdTables.pictureResIds[3]);
        assertNotNull(activity.findViewById(R.id.digital_mimute_2).getBackground());
        assertFalse(text(R.id.date).isEmpty());
        // The first saved day's low and high, 15 and 22.
        assertEquals("15/22\u2103", text(R.id.slide_weather_temp_arr));
        assertEquals(app.getString(R.string.guidance_slide_up), text(R.id.guidance_title));
        // 12 o'clock after a 9 o'clock update shows both hour digits again.
        SlideDigitalClock clock = (SlideDigitalClock) activity.findViewById(R.id.clock);
        // The calendar's current UTC hour. Each loop pass sets a zone offset of (hour - utcHour)
        // hours so the local hour becomes hour: with utcHour 20 and hour 9, the offset is -11 h.
        int utcHour = (int) (clock.calendar.getTimeInMillis() / 3600000 % 24);
        for (int hour : new int[] {9, 12}) {
            clock.calendar.setTimeZone(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
            clock.updateTime();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.digital_hour_1).getVisibility());

        // A sticky AC-charging broadcast at level 45, which the screen should show as 45%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        settle(200);
        assertEquals("45%", text(R.id.slide_battery_value));
        assertTrue(activity.findViewById(R.id.slide_battery_value).isShown());

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Writes the drawn screen to target/slide-lock.png for viewing; native graphics mode makes
        // the pixels real.
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/slide-lock.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void dragUpBeyondQuarterUnlocksShortDragBouncesBack() {
        open();
        // A screen height of 480 gives a quarter of 120: the first drag then moves 60 px up and
        // the second 240.
        int quarter = KeyguardCache.screenHeight / 4;
        drag(400, 400 - quarter / 2);
        // Drawing lets the bounce-back animation run until the control is back at y 0.
        drawFor(1200);
        assertFalse(activity.isFinishing());
        assertEquals(0, (int) activity.slideControlView.getY());

        drag(400, 400 - quarter * 2);
        drawFor(1500);
        // Past the quarter, the screen finishes and records the slide-up guide as shown.
        assertTrue(activity.isFinishing());
        assertTrue(UpdatePrefs.isSlideUpGuideShown(app));
    }

    @Test
    public void fastFlingUpUnlocks() {
        open();
        time = SystemClock.uptimeMillis();
        // Three events 10 ms apart, 70 px per step, far faster than drag's 200 ms steps.
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 160, 400, 0);
        MotionEvent move = MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 160, 330, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 160, 260, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(move);
        activity.dispatchTouchEvent(up);
        drawFor(1500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weatherDrawerOpensShowsDaysAndRefreshes() throws Exception {
        saveWeather(5);
        // With slide unlock marked done, the guidance asks for a downward slide instead.
        UpdatePrefs.setSlideUnlockDone(app, true);
        open();
        assertEquals(app.getString(R.string.guidance_slide_down), text(R.id.guidance_title));
        // A downward drag from near the top opens the weather drawer; the control's state is then
        // 8, and tapping the weather layout later must give the same 8.
        drag(100, 300);
        settle(1000);
        assertEquals(8, activity.slideControlView.getState());
        assertTrue(UpdatePrefs.isSlideDownGuideShown(app));
        assertEquals("Beijing" + app.getString(R.string.slide_weather_today), text(R.id.slide_weather_title));
        // The fifth day: 15 + 4 and 22 + 4.
        assertTrue(text(R.id.slide_weather_temp4).startsWith("19~26"));
        assertNull(activity.findViewById(R.id.guidance_title));

        // Closes the drawer so that the tap below is checked on its own.
        activity.slideControlView.reset();
        activity.findViewById(R.id.slide_weathe_layout).performClick();
        settle(1000);
        assertEquals(8, activity.slideControlView.getState());

        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.slide_weather_update_layout).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(QueryUpdateService.class.getName(), service.getComponent().getClassName());
        View spinner = activity.findViewById(R.id.slide_weather_update);
        assertNotNull(spinner.getAnimation());
        // Result 0 ends the refresh, after which the spinner's animation is cleared.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE").putExtra("result", 0));
        waitFor(() -> spinner.getAnimation() == null);

        // More opens the page that the last weather answer linked.
        WeatherInfo.parseList(app, "{\"code\":1000,\"link\":\"http://products.example/weather\",\"result\":[{}]}");
        activity.findViewById(R.id.slide_weather_more).performClick();
        settle(200);
        assertTrue(activity.isFinishing());
        assertEquals("http://products.example/weather", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void missedCallsAndMessagesPanel() throws Exception {
        long now = System.currentTimeMillis();
        // Both calls are missed, marked new and dated now.
        PhoneRows.calls.add(new Object[] {1, CallLog.Calls.MISSED_TYPE, 1, now});
        PhoneRows.calls.add(new Object[] {2, CallLog.Calls.MISSED_TYPE, 1, now});
        // One unread message (read 0), dated now.
        PhoneRows.sms.add(new Object[] {1, 0, now});
        saveWords();
        open();
        waitFor(() -> activity.slideV.getConstellationView() != null);
        // A pause and resume is what the test uses to have the screen read the phone's rows again.
        controller.pause().resume();
        settle(2000);
        // The panel turns the hot words off while it shows.
        assertFalse(activity.slideV.getConstellationView().isEnabled());
        assertEquals("2", text(R.id.slide_notification_call_title));
        assertEquals("1", text(R.id.slide_notification_message_title));
        assertTrue(activity.findViewById(R.id.slide_notification_message).isShown());

        // Dismissed, the panel stays away until something new comes.
        activity.findViewById(R.id.slide_notification_call_exit_layout).performClick();
        assertFalse(activity.findViewById(R.id.slide_notification_call).isShown());
        controller.pause().resume();
        settle(2000);
        // After dismissal, no notification view is built and the hot words are enabled again.
        assertNull(activity.slideV.getNotificationView());
        assertTrue(activity.slideV.getConstellationView().isEnabled());
        // A newer message brings the panel back, and both unread rows are counted, hence 2.
        PhoneRows.sms.add(new Object[] {2, 0, System.currentTimeMillis()});
        controller.pause().resume();
        settle(2000);
        assertTrue(activity.findViewById(R.id.slide_notification_message).isShown());
        assertEquals("2", text(R.id.slide_notification_message_title));

        activity.findViewById(R.id.slide_notification_message).performClick();
        settle(200);
        assertTrue(activity.isFinishing());
        // The message tap opens messaging by MIME type and finishes the lock screen.
        assertEquals("vnd.android-dir/mms-sms", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void hotWordTapSearchesIt() throws Exception {
        saveWords();
        // Sets the path that the sound pool is later expected to have played.
        Settings.System.putString(app.getContentResolver(), "unlock_sound", "/system/media/Unlock.ogg");
        KeyguardPrefs.setPlayUnlockSound(app, true);
        open();
        waitFor(() -> activity.slideV.getConstellationView() != null);
        ConstellationView view = activity.slideV.getConstellationView();
        // items is private, so reflection reads the first word's item out of the view.
        Field itemsField = ConstellationView.class.getDeclaredField("items");
        itemsField.setAccessible(true);
        ShortcutItem item = (ShortcutItem) ((List) itemsField.get(view)).get(0);

        // A mobile network; the word is searched only when the browser may use it.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is set on the NetworkInfo directly.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        // What the view calls when a word is let go on its star.
        KeyguardPrefs.setBrowserOnlyWifi(app, true);
        // With browsing limited to Wi-Fi on a mobile network, a dialog shows and the screen stays.
        activity.slideV.cardListener.onItemRemoved(0, item);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        KeyguardPrefs.setBrowserOnlyWifi(app, false);
        // With the limit off, the search opens and the screen finishes.
        activity.slideV.cardListener.onItemRemoved(0, item);
        settle(200);
        assertTrue(activity.isFinishing());
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The label must appear URI-encoded in the data string.
        assertTrue(search.getDataString().contains(Uri.encode(item.getLabel())));
        // Polled, since the sound may be played after the search starts.
        waitFor(() -> shadowOf(activity.slideV.soundPool).wasPathPlayed("/system/media/Unlock.ogg"));
    }

    @Test
    public void screenTimeoutIsShortWhileLockedAndStatusBarClosesOnFocusLoss() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        open();
        // While locked, the stored timeout reads 10000 ms instead of the 60000 put in Settings.
        assertEquals(10000, UpdatePrefs.getSystemTimeout(app, 0));
        activity.onWindowFocusChanged(false);
        // Losing focus sends ACTION_CLOSE_SYSTEM_DIALOGS, checked as the most recent broadcast.
        assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS,
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        controller.pause();
        // Pausing puts the 60000 ms timeout back.
        assertEquals(60000, UpdatePrefs.getSystemTimeout(app, 0));
    }
}
