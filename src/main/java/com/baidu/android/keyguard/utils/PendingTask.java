/*
 * A queue entry pairing a deferred Runnable with its tag, for DelayedTaskQueue.
 */
package com.baidu.android.keyguard.utils;

class PendingTask {
    Runnable task;
    String tag;
}
