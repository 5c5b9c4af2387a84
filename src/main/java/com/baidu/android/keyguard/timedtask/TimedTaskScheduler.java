/*
 * Starts one background TimedTaskWorker for weather or hot-word content when the network is
 * connected. It picks the request URL by content type and gives the worker a Handler on the main
 * looper, where the worker's callbacks post their runnables.
 */
package com.baidu.android.keyguard.timedtask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.keyguard.ContentType;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.SearchUrls;

public class TimedTaskScheduler {
    private static final String TAG = "TimedTask";

    private Context context;
    private ContentType type;
    private boolean enabled = true;

    public TimedTaskScheduler(Context context, ContentType type, boolean enabled) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.enabled = enabled;
    }

    /**
     * Returns true as soon as the worker thread has started, not when its request finishes; with
     * no network, nothing starts and it returns false. Any type other than Weather uses the
     * hot-word URL.
     */
    public boolean startRequest() {
        if (ConnectManager.isNetworkConnected(context)) {
            String url = null;
            if (type == ContentType.Weather) {
                url = SearchUrls.getWeatherUrl(context);
                StatReporter.report(TAG, "weather request url:" + url);
            } else {
                url = SearchUrls.getHotwordUrl(context);
                StatReporter.report(TAG, "hotword request url:" + url);
            }

            Handler handler = new Handler(Looper.getMainLooper());
            new TimedTaskWorker(context, handler, "keyguard_thread_timed_tasks", type, url, enabled)
                    .start();
            return true;
        }
        return false;
    }
}
