/*
 * Drives the floating logo and the hot-word panel under Robolectric. Each test starts from the
 * state setUp builds: a fake running task whose top activity is in this app's own package, an
 * emptied KeyguardCache, two stored query words, and one second of main-looper time for the app's
 * monitor to run. Tests act through touch events, clicks and local broadcasts. They then read the
 * window manager's list of added views and the static fields of KeyguardCache. openPanel is the
 * shared way in: it taps the logo and returns the single window left once the panel has loaded.
 * AppStatics.reset runs after every test.
 */
package com.baidu.android.keyguard.panel;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.baidu.android.keyguard.AppStatics;
import com.baidu.android.keyguard.KeyguardAdminLockActivity;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.KeyguardSettingActivity;
import com.baidu.android.keyguard.QueryUpdateService;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.QueryWord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: the floating logo and the hot-word panel, with the app started as on the phone
 * (logo setting at its default, state 1) and this app in front.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // One fake running task whose top activity belongs to this app's package, so the app reads
        // itself as the one in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), "SomeActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // KeyguardCache is static and shared with the app, so clearing it first keeps a logo or
        // panel left by an earlier test out of this one.
        KeyguardCache.clear();
        // Two words, saved in this order; later tests expect a count of 2 and "first word" at
        // position 0.
        DataManager.getInstance(app).saveQueryWords(Arrays.asList(
                new QueryWord("first word", null, 1, 0), new QueryWord("second word", null, 1, 0)));
        // Saving may finish later, so the test polls until the stored list can be read back.
        waitFor(() -> DataManager.getInstance(app).getQueryWords() != null);
        // The monitor started by the app checks every second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void resetStatics() throws Exception {
        // Runs after every test, so statics set by one test do not carry into the next.
        AppStatics.reset();
    }

    /**
     * Polls done up to 300 times, sleeping 10 ms and then running every task due on the main
     * looper each time, so work posted from other threads gets handled. After about 3 s the final
     * assert fails the test if done is still false; done is called once more there, so it must
     * tolerate repeated calls.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Views currently added through the window manager, as Robolectric's shadow records them; the
     * logo and the panel each appear here as their own entry.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
                .getViews();
    }

    private View openPanel() throws Exception {
        // Goes through the logo's click listener rather than touch events; the panel's view and
        // adapter may appear later, hence the wait.
        KeyguardCache.logoView.logoLayout.performClick();
        waitFor(() -> KeyguardCache.hotWordView != null && KeyguardCache.hotWordView.adapter != null);
        List<View> windows = windows();
        // Exactly one window: the panel replaces the logo instead of sitting on top of it.
        assertEquals(1, windows.size());
        return windows.get(0);
    }

    @Test
    public void logoShowsOnStart() {
        assertTrue(windows().contains(KeyguardCache.logoView.logoLayout));
    }

    @Test
    public void dragSnapsLogoToNearerEdge() {
        LogoView logo = KeyguardCache.logoView;
        // A quarter of the screen width; with a width of 320, the finger goes down at 315 and is
        // moved and lifted at 80.
        int x = logo.screenWidth / 4;
        // DOWN comes 5 px in from the right edge, MOVE and UP come at x, all at height 300.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            logo.logoLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    action == MotionEvent.ACTION_DOWN ? logo.screenWidth - 5 : x, 300, 0));
        }
        // Runs what the release posted, so layoutParams hold the final position.
        shadowOf(Looper.getMainLooper()).idle();
        // Expected x is the screen width minus the logo's width plus logoOffset, while the panel
        // origin's x is 0.
        assertEquals(logo.screenWidth - logo.logoLayout.getWidth() + logo.logoOffset, logo.layoutParams.x);
        assertEquals(0f, KeyguardCache.panelOriginX, 0f);
        // A drag is no tap: the panel stays closed.
        assertNull(KeyguardCache.hotWordView);
    }

    @Test
    public void plainTapLeavesTheLogoWhereItIs() {
        LogoView logo = KeyguardCache.logoView;
        int y = logo.layoutParams.y;
        // DOWN and UP at the same point, 5 px below the logo's top, so there is no movement to
        // read as a drag.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            logo.logoLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, logo.screenWidth - 5, y + 5, 0));
        }
        assertEquals(y, logo.layoutParams.y);
        // The panel origin is the window's y plus the status bar height: with y at 100 and a 25 px
        // bar it would be 125.
        assertEquals(y + logo.statusBarHeight, KeyguardCache.panelOriginY, 0f);
    }

    @Test
    public void tapOnLogoShowsStoredWords() throws Exception {
        View panel = openPanel();
        ListView list = (ListView) panel.findViewById(R.id.hotword_list);
        // Both words from setUp, in the order saved.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("first word", ((QueryWord) list.getAdapter().getItem(0)).getWord());
    }

    @Test
    public void exitGivesLogoBackAndGuideShowsOnce() throws Exception {
        View panel = openPanel();
        // Two seconds lets the once-a-second monitor run at least twice while the panel is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The monitor keeps the logo off the open panel.
        assertEquals(Collections.singletonList(panel), windows());
        // The guide shows on the first open.
        assertNotNull(panel.findViewById(R.id.guidance_title));

        // Exiting and waiting two seconds must bring the logo back as the only window.
        panel.findViewById(R.id.hotword_panel_exit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList(KeyguardCache.logoView.logoLayout), windows());
        panel = openPanel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // On the second open in the same test, the guide no longer appears.
        assertNull(panel.findViewById(R.id.guidance_title));
    }

    @Test
    public void tapOnWordSearchesIt() throws Exception {
        ListView list = (ListView) openPanel().findViewById(R.id.hotword_list);
        // Position 1 is the second stored word.
        list.performItemClick(null, 1, 1);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertNotNull(search);
        // Checked through toUri(0), which writes data and extras alike, so the assertion does not
        // depend on where the word is put.
        assertTrue(search.toUri(0).contains("second"));
        // No window is left: the panel closes and the logo is not back yet.
        assertEquals(0, windows().size());
    }

    @Test
    public void lockAndSettingsButtonsLeaveThePanel() throws Exception {
        // Drops activities started earlier, so the next read returns the one this click starts.
        shadowOf(app).clearNextStartedActivities();
        openPanel().findViewById(R.id.hotword_lock).performClick();
        assertEquals(KeyguardAdminLockActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the lock screen clears the panel's cache entry.
        assertNull(KeyguardCache.hotWordView);

        // Gives the monitor a second to run before the panel is opened again from the logo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        openPanel().findViewById(R.id.hotword_setting).performClick();
        assertEquals(KeyguardSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, windows().size());
    }

    @Test
    public void updateShowsResultOfRefresh() throws Exception {
        View panel = openPanel();
        View update = panel.findViewById(R.id.hotword_update);
        // Clears earlier service starts, so the next read is this click's.
        shadowOf(app).clearStartedServices();
        update.performClick();
        assertEquals(QueryUpdateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The update button hides while the refresh runs.
        assertEquals(View.GONE, update.getVisibility());

        Intent done = new Intent("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
        // Result 1 is treated as failure: the button comes back and the failure toast shows.
        LocalBroadcastManager.getInstance(app).sendBroadcast(done.putExtra("result", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals(app.getString(R.string.toast_info_update_failed), ShadowToast.getTextOfLatestToast());

        // A scheduled refresh ending while the panel is open updates the list in place.
        DataManager.getInstance(app).saveQueryWords(Arrays.asList(new QueryWord("third word", null, 1, 0)));
        // Saving adds to the stored words instead of replacing them, so the count goes from 2 to
        // 3.
        waitFor(() -> DataManager.getInstance(app).getQueryWords().size() == 3);
        // The same intent is reused; this putExtra overwrites result with 0, the success case.
        LocalBroadcastManager.getInstance(app).sendBroadcast(done.putExtra("result", 0));
        ListView list = (ListView) panel.findViewById(R.id.hotword_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(app.getString(R.string.toast_info_update_ok), ShadowToast.getTextOfLatestToast());
        // The panel stays the one window.
        assertEquals(1, windows().size());
    }
}
