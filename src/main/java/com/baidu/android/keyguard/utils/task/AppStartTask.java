/*
 * A named thread that, once started, drops its own priority to background and then calls
 * SearchConfig.getInstance.
 */
package com.baidu.android.keyguard.utils.task;

import android.content.Context;
import android.os.Process;

import com.baidu.android.keyguard.data.SearchConfig;

/**
 * 应用启动时的后台初始化：预先解析预置配置
 */
public class AppStartTask extends Thread {
    private final Context context;

    public AppStartTask(Context context) {
        super("AppStartTask");
        // Keeps the application context rather than the caller's, so the thread never holds an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        SearchConfig.getInstance(context);
    }
}
