/*
 * Message payload that pairs a task with the values posted for it.
 */
package com.baidu.android.keyguard.async;

class TaskMessage {
    final BackgroundTask task;
    final Object[] args;

    TaskMessage(BackgroundTask task, Object... args) {
        this.task = task;
        this.args = args;
    }
}
