package com.baidu.android.keyguard.utils;

import android.util.Log;

/**
 * Debug trace of the app's steps: each report goes to the log under its tag.
 */
public final class StatReporter {
    private static final boolean DEBUG = true;

    private StatReporter() {
    }

    public static void report(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }
}
