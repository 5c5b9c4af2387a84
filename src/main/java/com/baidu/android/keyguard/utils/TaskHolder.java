package com.baidu.android.keyguard.utils;

/**
 * A holder for background task {@link Runnable}s, used to dispatch work to a {@link BackgroundTask}.
 */
class TaskHolder {
    /**
     * May be null; BackgroundTask then does nothing.
     */
    Runnable runnable;
}
