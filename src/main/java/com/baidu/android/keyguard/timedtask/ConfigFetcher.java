package com.baidu.android.keyguard.timedtask;

import android.content.Context;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.keyguard.utils.SearchUrls;

/**
 * Look to the server to get the latest configuration.
 */
public class ConfigFetcher {
    public static String configUrl = "https://config.example/commonapi/keyguardconfig";
    private Context context;

    public ConfigFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * It will look the latest config after the network connection is ready.
     *
     * @param force true skips the {@link SearchUrls#shouldRequestConfig} check.
     */
    public void fetchConfig(boolean force) {
        if ((force || SearchUrls.shouldRequestConfig(context))
                && ConnectManager.isNetworkConnected(context)) {
            new ConfigRequestThread(context, "keyguard_thread_config", configUrl).start();
        }
    }
}
