package com.baidu.android.keyguard.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 应用级的后台任务调度：串行执行、延时执行
 */
public final class AppInitializer {
    private static Handler handler;
    private static SerialExecutor serialExecutor;

    /** 在主线程调用 */
    public static void init() {
        handler = new Handler(Looper.getMainLooper());
        serialExecutor = new SerialExecutor();
    }

    /** 在后台串行执行 */
    public static void execute(Runnable task) {
        serialExecutor.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(new ExecutorRunnable(task), delayMillis);
    }

    static void scheduleTask(Runnable task) {
        TaskHolder holder = new TaskHolder();
        holder.runnable = task;
        new BackgroundTask().execute(new TaskHolder[] { holder });
    }
}
