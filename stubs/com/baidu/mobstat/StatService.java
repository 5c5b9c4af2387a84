// Stand-in for the statistics SDK's StatService: keeps the channel and send delay the app sets.
package com.baidu.mobstat;

public class StatService {

    static String appChannel;

    static int logSenderDelay;

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static void setLogSenderDelayed(int seconds) {
        logSenderDelay = seconds;
    }
}
