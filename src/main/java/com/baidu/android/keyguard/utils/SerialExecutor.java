package com.baidu.android.keyguard.utils;

import java.util.LinkedList;
import java.util.concurrent.Executor;

/**
 * An {@link Executor} of {@link Runnable}s that executes them in a serial fashion.
 */
class SerialExecutor implements Executor {
    final LinkedList tasks = new LinkedList();

    Runnable active;

    /**
     * Runs under the executor lock. active becomes null when the queue is empty, so the next
     * execute() restarts the chain.
     */
    protected synchronized void scheduleNext() {
        if ((active = (Runnable) tasks.poll()) != null) {
            AppInitializer.scheduleTask(active);
        }
    }

    @Override
    public synchronized void execute(Runnable task) {
        // Each wrapper schedules the next one when it finishes, so at most one task runs at a
        // time.
        tasks.add(new SerialTask(this, task));

        if (active == null) {
            scheduleNext();
        }
    }
}
