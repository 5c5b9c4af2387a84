/*
 * Posted by UpdateCallbackAdapter.onUpdateFound onto the worker's handler; when run, it tells the
 * worker context's UpdateManager to show the update notice.
 */
package com.baidu.android.keyguard.timedtask;

import com.baidu.android.keyguard.update.UpdateManager;

class ShowUpdateRunnable implements Runnable {
    final UpdateCallbackAdapter adapter;

    ShowUpdateRunnable(UpdateCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(adapter.worker.context).showUpdateNotice();
    }
}
