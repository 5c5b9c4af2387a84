/*
 * Wraps the system KeyguardLock in an enum singleton. getInstance must run first to set the
 * KeyguardManager and the application context; disableKeyguard and reenableKeyguard then toggle
 * the lock.
 */
package com.baidu.android.keyguard.utils;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 系统键盘锁管理
 */
public enum KeyguardController {
    sInstance;

    private KeyguardManager keyguardManager;
    private static Context appContext;
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * The context is read only on the first call; later calls ignore their argument.
     */
    public static KeyguardController getInstance(Context context) {
        if (sInstance.keyguardManager == null) {
            appContext = context.getApplicationContext();
            sInstance.keyguardManager = (KeyguardManager) appContext.getSystemService(
                    Context.KEYGUARD_SERVICE);
        }
        return sInstance;
    }

    public void disableKeyguard() {
        if (keyguardLock == null) {
            keyguardLock = sInstance.keyguardManager.newKeyguardLock("com.baidu.android.keyguard");
        }
        // Skipped while LockUtils reports a secure pattern, so the lock object is created but not
        // used.
        if (keyguardLock != null && !LockUtils.isPatternSecure(appContext)) {
            keyguardLock.disableKeyguard();
        }
    }

    public void reenableKeyguard() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        // Dropping the lock makes the next disableKeyguard create a fresh one.
        keyguardLock = null;
    }
}
