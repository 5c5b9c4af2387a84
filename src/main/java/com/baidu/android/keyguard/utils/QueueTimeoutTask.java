/*
 * The fallback that DelayedTaskQueue's 30-second delay runs to force the queue ready.
 */
package com.baidu.android.keyguard.utils;

final class QueueTimeoutTask implements Runnable {
    @Override
    public void run() {
        DelayedTaskQueue.setReady(true); // 等待超时后视为已就绪
    }
}
