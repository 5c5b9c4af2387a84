/*
 * Application class that runs the process-wide startup sequence in onCreate. In order, it: caches
 * the package name; clears the content-updated flags and the last home launch time; starts
 * AppStartTask; creates the location manager; sets up cookie syncing and drops expired cookies;
 * loads the QA config; builds the logo view into KeyguardCache; checks the panel; starts
 * KeyguardService when locking is enabled; and initialises stats. A start and an end event are
 * reported around this sequence. The static initModules is a separate reset. It flushes pending
 * behavior records, clears the updating, lock-enabled and lock-showing flags, closes and resets
 * DataManager, and releases the location manager.
 */
package com.baidu.android.keyguard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.android.keyguard.behavior.BehaviorRecorder;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.location.LocationManager;
import com.baidu.android.keyguard.panel.LogoView;
import com.baidu.android.keyguard.panel.PanelManager;
import com.baidu.android.keyguard.utils.AppInitializer;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.QAConfigReader;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;
import com.baidu.android.keyguard.utils.task.AppStartTask;

public class BaiduKeyguard extends Application {
    /**
     * Null until onCreate runs. Kept static so code without a Context can read it.
     */
    private static String cachedPackageName;

    /**
     * Get the application package name cached in {@link #onCreate()}.
     * 
     * @return current application package name.
     */
    public static String getCachedPackageName() {
        return cachedPackageName;
    }

    public static void initModules(Context context) {
        BehaviorRecorder recorder = BehaviorRecorder.getInstance(context);

        recorder.flushPending();

        UpdatePrefs.setUpdating(context, false);
        LockUtils.setLockEnabled(context, false);
        LockUtils.setLockShowing(context, false);

        DataManager dataManager = DataManager.getInstance(context);
        // close() is called only while the manager is still open; reset() follows either way.
        if (!dataManager.isClosed()) {
            dataManager.close();
        }
        DataManager.reset();

        LocationManager.release();

    }

    @Override
    public void onCreate() {
        super.onCreate();

        StatReporter.report("BaiduKeyguard", "onCreate");

        cachedPackageName = this.getPackageName();

        AppInitializer.init();
        

        UpdatePrefs.setContentUpdated(this, ContentType.Query, false);
        UpdatePrefs.setContentUpdated(this, ContentType.Weather, false);
        // With 0 stored, HomeActivity's 100 ms relaunch check sees a very large gap on the first
        // home launch after process start, so that launch goes straight through.
        UpdatePrefs.setLastHomeLaunchTime(this, 0L);

        new AppStartTask(this).start();

        LocationManager.getInstance(this);

        // 以下初始化网页浏览的cookie管理
        CookieSyncManager.createInstance(this);
        // The sync manager instance is created before the cookie store is touched; expired cookies
        // are then purged once per process start.
        CookieManager.getInstance().removeExpiredCookie();

        new QAConfigReader().loadConfig();

        KeyguardCache.logoView = new LogoView(getApplicationContext());
        KeyguardCache.logoView.createView();
        // 判断panel是否需要加载。
        int logoState = KeyguardPrefs.getPanelLogoState(getApplicationContext());
        // A logo state of 0 skips the panel check entirely; any other value runs it.
        if (logoState != 0) {
            PanelManager.getInstance(getApplicationContext()).checkPanel();
        }

        // 启动 KeyguardService
        if (UpdatePrefs.isLockEnabled(getApplicationContext())) {
            // The service is started only when the lock-enabled preference is set.
            Intent serviceIntent = new Intent(getApplicationContext(), KeyguardService.class);
            getApplicationContext().startService(serviceIntent);
        }

        KeyguardCache.initStats(this);

        StatReporter.report("BaiduKeyguard", "onCreate end");

    }

}
