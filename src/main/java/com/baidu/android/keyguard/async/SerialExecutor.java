/*
 * Executor that runs the submitted runnables one after another, in the order they were submitted,
 * on BackgroundTask.threadPoolExecutor. Each task is wrapped so that, when it ends, it schedules
 * the next queued task.
 */
package com.baidu.android.keyguard.async;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    Runnable active;

    protected synchronized void scheduleNext() {
        // When the queue is empty, active becomes null, which lets the next execute call start the
        // chain again.
        if ((active = tasks.poll()) != null) BackgroundTask.threadPoolExecutor.execute(active);
    }

    public synchronized void execute(final Runnable r) {
        tasks.offer(new SerialRunnable(this, r));

        // If a task is already active, the new wrapper just waits in the queue, so no two tasks
        // run at once.
        if (active == null) scheduleNext();
    }
}
