/*
 * Thread factory that gives each thread a numbered name.
 */
package com.baidu.android.keyguard.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        // Numbering starts at 1 and increases atomically. BackgroundTask shares this one factory
        // across its pools, so the numbers count up across all of them.
        return new Thread(r, "AsyncTask #" + this.threadNumber.getAndIncrement());
    }
}
