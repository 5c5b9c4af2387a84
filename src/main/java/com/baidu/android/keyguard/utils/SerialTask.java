package com.baidu.android.keyguard.utils;

/**
 * A {@link Runnable} that forwards all requests to a {@link Runnable}, and then schedules
 * the next queued task in an associated {@link SerialExecutor}.
 */
class SerialTask implements Runnable {
    final SerialExecutor executor;
    final Runnable runnable;

    SerialTask(SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // finally schedules the next task even when this one throws, so the queue does not stall.
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
