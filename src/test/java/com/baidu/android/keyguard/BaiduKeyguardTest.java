package com.baidu.android.keyguard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the lock service runs on a fresh install, and not once the lock is turned off
 * on the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduKeyguardTest {

    @After
    public void resetStatics() throws Exception {
        AppStatics.reset();
    }

    private static boolean keyguardServiceStarted(ShadowApplication app) {
        boolean started = false;
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            started |= intent.getComponent() != null
                    && KeyguardService.class.getName().equals(intent.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void freshStartStartsServiceUnlessLockTurnedOff() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaiduKeyguard);
        assertTrue(keyguardServiceStarted(shadowOf(app)));

        // What the settings screen's "flag_active" check box writes when it is unticked.
        app.getSharedPreferences("keyguard_setting", Context.MODE_PRIVATE).edit()
                .putBoolean("flag_active", false).commit();
        app.onCreate();
        assertFalse(keyguardServiceStarted(shadowOf(app)));
    }
}
