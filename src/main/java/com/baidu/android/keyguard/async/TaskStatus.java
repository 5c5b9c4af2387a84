package com.baidu.android.keyguard.async;

/**
 * The status only moves forward: PENDING to RUNNING on execute, then RUNNING to FINISHED after the
 * result callback.
 */
public enum TaskStatus {
    /** Indicates that the task has not been executed yet. */
    PENDING,

    /** Indicates that the task is running. */
    RUNNING,

    /** Indicates that the task has finished. */
    FINISHED;
}
