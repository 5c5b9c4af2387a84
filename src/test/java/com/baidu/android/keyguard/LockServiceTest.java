/*
 * Robolectric tests that drive the lock app as a phone would: screen off and on broadcasts, call
 * state, running tasks, HOME intents, device-admin results and boot. Each test then checks which
 * activity or service was started or stopped. setUp clears what Robolectric has recorded so far,
 * and resetStatics wipes the app singletons after each test, so no test sees another's state. Most
 * steps send a broadcast or click and then idle the main looper, because receivers and posted work
 * run only when that looper is drained.
 */
package com.baidu.android.keyguard;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.android.keyguard.data.ComponentEntry;
import com.baidu.android.keyguard.data.ItemType;
import com.baidu.android.keyguard.data.ShortcutItem;
import com.baidu.android.keyguard.slide.KeyguardSlideActivity;
import com.baidu.android.keyguard.ui.KeyguardLayout;
import com.baidu.android.keyguard.utils.KeyguardController;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.PackageUtil;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: the lock service on screen off, HOME, quick lock and boot, driven as the phone would.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Application start can already have launched things, for example the lock service;
        // clearing both lists means assertions see only this test's launches.
        shadowApp.clearNextStartedActivities();
        shadowApp.clearStartedServices();
    }

    @After
    public void resetStatics() throws Exception {
        AppStatics.reset();
    }

    /**
     * Turns one screen off and on cycle into the class name of the activity that screen off
     * launched, or null when nothing was launched.
     */
    private String screenOffStarts() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the receivers for the broadcast; without idling, nothing would have been started
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Read before screen on, so the result reflects screen off alone.
        Intent started = shadowApp.getNextStartedActivity();
        // Screen on is sent afterwards so the next call starts from a screen-on state.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void screenOffShowsLockOfTemplate() {
        // Creates the service first, since the broadcasts below exercise its screen handling.
        Robolectric.buildService(KeyguardService.class).create();
        // Template mode 1 expects KeyguardSlideActivity and mode 2 expects KeyguardActivity; the
        // mode is switched between two screen offs on the same service.
        UpdatePrefs.setTemplateMode(app, 1);
        assertEquals(KeyguardSlideActivity.class.getName(), screenOffStarts());
        UpdatePrefs.setTemplateMode(app, 2);
        assertEquals(KeyguardActivity.class.getName(), screenOffStarts());
    }

    @Test
    public void delayedLockRunsLaterUnlessScreenComesOn() {
        Robolectric.buildService(KeyguardService.class).create();
        // Delay index 1 picks an entry of UpdatePrefs.lockDelays, so screen off alone must start
        // nothing right away.
        KeyguardPrefs.setLockDelayIndex(app, 1);
        assertNull(screenOffStarts());
        // screenOffStarts has already sent screen on, so waiting the full delay and still seeing
        // no launch shows the pending lock was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UpdatePrefs.lockDelays[1]));
        assertNull(shadowApp.getNextStartedActivity());

        // Screen off again, with no screen on this time; after the same delay the lock activity
        // must appear.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UpdatePrefs.lockDelays[1]));
        assertNotNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void callHoldsLockBack() {
        Robolectric.buildService(KeyguardService.class).create();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // During an off-hook call screen off starts nothing; back to idle, the same screen off
        // starts a lock.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(screenOffStarts());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNotNull(screenOffStarts());
    }

    @Test
    public void lockOnTopIsNotStartedAgain() {
        Robolectric.buildService(KeyguardService.class).create();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A running task whose top activity is already KeyguardActivity makes screen off start
        // nothing, so the lock is not stacked twice.
        task.topActivity = new ComponentName(app, KeyguardActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        assertNull(screenOffStarts());
    }

    @Test
    public void lockOffStopsServiceAndGivesSystemKeyguardBack() throws Exception {
        ServiceController<KeyguardService> service = Robolectric.buildService(KeyguardService.class)
                .create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // keyguardLock is private, so reflection reads it from the KeyguardController singleton;
        // after screen off it must be disabled.
        Field field = KeyguardController.class.getDeclaredField("keyguardLock");
        field.setAccessible(true);
        KeyguardManager.KeyguardLock lock = (KeyguardManager.KeyguardLock) field
                .get(KeyguardController.getInstance(app));
        assertFalse(shadowOf(lock).isEnabled());

        // Turning the lock off must stop KeyguardService.
        LockUtils.setUpdateServices(app, false);
        Intent stopped = shadowApp.getNextStoppedService();
        assertEquals(KeyguardService.class.getName(), stopped.getComponent().getClassName());
        // Robolectric only records the stop, so the controller destroys the service by hand to run
        // onDestroy, which must enable the system keyguard again.
        service.destroy();
        assertTrue(shadowOf(lock).isEnabled());
    }

    @Test
    public void starLockKeepsKeysAndHandsUnlockOn() {
        ActivityController<KeyguardActivity> lock = Robolectric.buildActivity(KeyguardActivity.class)
                .setup();
        KeyguardActivity activity = lock.get();
        assertTrue(UpdatePrefs.isLockRequired(app));
        // While a lock is required, HOME is consumed (dispatchKeyEvent returns true) and back
        // leaves the activity running.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        ShortcutItem item = new ShortcutItem(ItemType.Query, 0, 0, "word", new Paint());
        item.setTag("http://example.com/page");
        KeyguardLayout layout = (KeyguardLayout) ((ViewGroup) activity
                .findViewById(android.R.id.content)).getChildAt(0);
        // Clears launches made during setup, so the next started activity is the one opened by the
        // item.
        shadowOf(app).clearNextStartedActivities();
        // Opening a Query item whose tag is a URL starts an activity with that URL as its data and
        // finishes the lock.
        layout.openItem(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/page", shadowApp.getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeWhileLockedShowsLock() {
        // With template mode 2 and foreground set, a HOME intent to HomeActivity relaunches
        // KeyguardActivity and HomeActivity finishes itself.
        UpdatePrefs.setTemplateMode(app, 2);
        UpdatePrefs.setForeground(app, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                PackageUtil.createHomeIntent()).create();
        assertEquals(KeyguardActivity.class.getName(),
                shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void homeGoesToChosenLauncher() {
        UpdatePrefs.setForeground(app, false);
        // Registers two launchers for the home intent, so with foreground off HomeActivity has to
        // ask which one to use.
        for (String pkg : new String[] {"com.example.home1", "com.example.home2"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Launcher";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(PackageUtil.createHomeIntent(),
                    info);
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                PackageUtil.createHomeIntent()).create();
        // The chooser is HomeListActivity, started for a result.
        Intent chooser = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(HomeListActivity.class.getName(), chooser.getComponent().getClassName());

        // What a tap on the second row stores.
        UpdatePrefs.setDefaultHome(app, new ComponentEntry("com.example.home2",
                "com.example.home2.Launcher", null, null));
        // -1 is Activity.RESULT_OK; HomeActivity then launches the stored default launcher with
        // CATEGORY_HOME.
        shadowOf(home.get()).receiveResult(chooser, -1, null);
        Intent launched = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("com.example.home2.Launcher", launched.getComponent().getClassName());
        assertTrue(launched.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void homeSettingStepTwoFiresHome() {
        HomeSettingActivity activity = Robolectric.buildActivity(HomeSettingActivity.class).setup()
                .get();
        activity.findViewById(R.id.home_setting_right).performClick();
        // Idling lets the dialog's fragment transaction commit before it is looked up by its
        // "home_guide" tag.
        shadowOf(Looper.getMainLooper()).idle();
        HomeSettingGuideDialog dialog = (HomeSettingGuideDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("home_guide");
        // The dialog's positive button must fire a HOME intent.
        dialog.getView().findViewById(R.id.positive_button).performClick();
        assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void quickLockLocksOrAsksForAdmin() {
        ComponentName admin = new ComponentName(app, KeyguardDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        ActivityController<KeyguardAdminLockActivity> first = Robolectric
                .buildActivity(KeyguardAdminLockActivity.class).create();
        // Without an active admin, the first start asks for ACTION_ADD_DEVICE_ADMIN for a result.
        Intent ask = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        shadowOf(dpm).setActiveAdmin(admin);
        // The admin is made active before the OK result arrives, so the activity goes on to
        // request a launcher shortcut.
        shadowOf(first.get()).receiveResult(ask, -1, null);
        // The shortcut request is the most recent broadcast; its target must be
        // KeyguardAdminLockActivity itself.
        Intent shortcut = shadowApp.getBroadcastIntents().get(shadowApp.getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(KeyguardAdminLockActivity.class.getName(), target.getComponent().getClassName());

        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());
        // A second start, with the admin already active, must lock the screen at once.
        Robolectric.buildActivity(KeyguardAdminLockActivity.class).create();
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void bootStartsService() {
        // The boot broadcast alone, with no service created beforehand, must start KeyguardService
        // once the looper runs.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KeyguardService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());
    }
}
