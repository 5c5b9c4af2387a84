/*
 * Wraps one command for SerialExecutor and, once the command has run, tells the executor to start
 * the next queued task.
 */
package com.baidu.android.keyguard.async;

class SerialRunnable implements Runnable {
    final Runnable command;

    final SerialExecutor executor;

    SerialRunnable(SerialExecutor executor, Runnable command) {
        this.executor = executor;
        this.command = command;
    }

    public void run() {
        try {
            this.command.run();
        } finally {
            this.executor.scheduleNext();
        }
    }
}
