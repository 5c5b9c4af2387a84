/*
 * Posted by UpdateCallbackAdapter.onNoUpdate onto the worker's handler; when run, it tells the
 * worker context's UpdateManager to hide the update notice.
 */
package com.baidu.android.keyguard.timedtask;

import com.baidu.android.keyguard.update.UpdateManager;

class HideUpdateRunnable implements Runnable {
    final UpdateCallbackAdapter adapter;

    HideUpdateRunnable(UpdateCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(adapter.worker.context).hideUpdateNotice();
    }
}
