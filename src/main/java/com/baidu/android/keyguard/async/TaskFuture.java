/*
 * A FutureTask that reports its worker's outcome back to the owning BackgroundTask once the future
 * finishes, whether it completed, was cancelled or failed.
 */
package com.baidu.android.keyguard.async;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The {@link FutureTask} of a {@link BackgroundTask}: delivers the result when the task was cancelled before it ran.
 */
class TaskFuture extends FutureTask {
    final BackgroundTask owner;

    @SuppressWarnings("unchecked")
    TaskFuture(BackgroundTask owner, TaskWorker worker) {
        super(worker);
        this.owner = owner;
    }

    @Override
    protected void done() {
        try {
            // done() runs after the future has finished, so get() does not wait here. A cancelled
            // future throws CancellationException and null is sent instead. A worker exception is
            // rethrown unchecked with its cause.
            owner.sendResultIfNotCancelled(get());
        } catch (InterruptedException e) {
            Log.w("BackgroundTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            owner.sendResultIfNotCancelled(null);
        }
    }
}
