/*
 * Static checks that pick code paths by platform level. Each one compares the SDK level, read once
 * at class load, against the API level where a feature first appeared.
 */
package com.baidu.android.keyguard.async;

import android.os.Build;

/**
 * 按系统版本判断设备支持的功能
 */
public final class DeviceFeatures {
    private static final int SDK = Build.VERSION.SDK_INT;

    /** ArrayDeque: API 9 */
    public static boolean useSerialExecutor() {
        return SDK >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** android.animation, View.setY: API 11 */
    public static boolean isHoneycombOrAbove() {
        return SDK >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** DevicePolicyManager.lockNow: API 8 */
    public static boolean isQuickLockSupported() {
        return SDK >= Build.VERSION_CODES.FROYO;
    }

    /** 不支持一键锁屏时改为直接显示锁屏 */
    public static boolean usesAlternativeEntry() {
        // True only below API 8.
        return !isQuickLockSupported();
    }
}
