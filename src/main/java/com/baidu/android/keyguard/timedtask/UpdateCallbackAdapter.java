/*
 * Turns UpdateManager's update-check outcome into UI work posted to the worker's handler. No
 * update hides the notice, a found update shows it without using its UpdateInfo, and a network
 * error does nothing.
 */
package com.baidu.android.keyguard.timedtask;

import com.baidu.android.keyguard.update.UpdateCallback;
import com.baidu.android.keyguard.update.UpdateInfo;

class UpdateCallbackAdapter implements UpdateCallback {
    final TimedTaskWorker worker;

    UpdateCallbackAdapter(TimedTaskWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onNoUpdate() {
        worker.handler.post(new HideUpdateRunnable(this));
    }

    @Override
    public void onUpdateFound(UpdateInfo info) {
        worker.handler.post(new ShowUpdateRunnable(this));
    }

    @Override
    public void onNetworkError() {
    }

}
