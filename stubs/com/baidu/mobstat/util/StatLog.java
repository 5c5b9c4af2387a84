// Stand-in for the statistics SDK's logger: writes to the platform log.
package com.baidu.mobstat.util;

public class StatLog {

    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
