package com.baidu.android.keyguard;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.behavior.BehaviorPreferences;
import com.baidu.android.keyguard.behavior.BehaviorRecorder;
import com.baidu.android.keyguard.behavior.BehaviorReporter;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.location.LocationManager;
import com.baidu.android.keyguard.panel.ForegroundAppUtils;
import com.baidu.android.keyguard.panel.PanelManager;
import com.baidu.android.keyguard.update.UpdateManager;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.android.keyguard.utils.SearchFileStore;
import com.baidu.android.keyguard.utils.SearchLauncher;
import com.baidu.sdk.clientupdate.ClientUpdater;

import java.lang.reflect.Field;

/**
 * On a phone each start is a new process; in one test JVM the statics of the app outlive each
 * test's Application. Every test class calls reset() after each test, so the next test (and its
 * Application.onCreate) starts from the state of a new process.
 */
public final class AppStatics {

    public static void reset() throws Exception {
        PanelManager.paused = false;
        KeyguardCache.hotWordView = null;
        DataManager.reset();
        LocationManager.release();
        for (Object[] field : new Object[][] {{PanelManager.class, "instance"}, {SearchLauncher.class, "instance"},
                {ForegroundAppUtils.class, "activityManager"}, {UpdateManager.class, "instance"},
                {ClientUpdater.class, "mClientUpdater"}, {ActionReporter.class, "instance"},
                {BehaviorRecorder.class, "instance"}, {BehaviorReporter.class, "instance"},
                {BehaviorPreferences.class, "instance"}, {ActiveInfoHelper.class, "instance"},
                {SearchFileStore.class, "instance"}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
