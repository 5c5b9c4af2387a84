/*
 * Worker that runs the owning task's doInBackground on a pool thread and posts the result back
 * through the task.
 */
package com.baidu.android.keyguard.async;

class TaskCallable extends TaskWorker {
    final BackgroundTask owner;

    TaskCallable(BackgroundTask owner) {
        this.owner = owner;
    }

    @SuppressWarnings({
        "unchecked"
    })
    public Object call() {
        // The flag is set before the work begins, so sendResultIfNotCancelled will not post a
        // second result for this task.
        this.owner.taskInvoked.set(true);

        // Background priority, below the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // sendResult posts the result to the handler and also returns it, so it becomes the
        // future's value.
        return owner.sendResult(owner.doInBackground(params));
    }
}
