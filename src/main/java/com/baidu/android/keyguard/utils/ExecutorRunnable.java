package com.baidu.android.keyguard.utils;

/**
 * A {@link Runnable} that executes some other {@link Runnable} by way of {@link AppInitializer}.
 */
final class ExecutorRunnable implements Runnable {
    final Runnable runnable;

    ExecutorRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Hands the wrapped runnable to AppInitializer.execute and does nothing else.
     */
    @Override
    public void run() {
        AppInitializer.execute(runnable);
    }
}
