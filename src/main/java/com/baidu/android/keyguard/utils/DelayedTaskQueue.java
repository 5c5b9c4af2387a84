/*
 * Holds tasks that are posted before the queue is ready and passes them to AppInitializer once
 * setReady(true) runs. That call comes from a caller or from QueueTimeoutTask, 30 seconds after
 * the first queued post. All state is static and guarded by the class lock.
 */
package com.baidu.android.keyguard.utils;

import java.util.LinkedList;

/**
 * 将需要后续执行的任务暂时存放在一个队列中，就绪之后再统一执行
 */
public final class DelayedTaskQueue {
    private static boolean ready = false;
    private static LinkedList pendingTasks = new LinkedList();
    private static boolean scheduled = false;
    private static Runnable timeoutTask = new QueueTimeoutTask();

    /**
     * Passing true drains the queue in FIFO order once; passing false resets both flags, so later
     * posts queue again and re-arm the timeout.
     */
    public static synchronized void setReady(boolean isReady) {
        if (!isReady) {
            ready = false;
            scheduled = false;
            return;
        }
        if (ready) {
            return;
        }
        ready = true;
        PendingTask pt;
        // 遇到空任务时停止执行
        while ((pt = (PendingTask) pendingTasks.poll()) != null && pt.task != null) {
            AppInitializer.execute(pt.task);
        }
    }

    /**
     * @param task 需要执行的任务
     * @param tag 任务标识
     */
    public static synchronized void post(Runnable task, String tag) {
        if (ready) {
            AppInitializer.execute(task);
        } else {
            PendingTask pt = new PendingTask();
            pt.task = task;
            pt.tag = tag;
            pendingTasks.add(pt);
            // Only the first post queued while not ready schedules the timeout.
            if (!scheduled) {
                scheduled = true;
                AppInitializer.executeDelayed(timeoutTask, 30 * 1000);
            }
        }
    }
}
