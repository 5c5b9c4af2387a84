package com.baidu.android.keyguard.timedtask;

import com.baidu.android.keyguard.update.UpdateManager;

class UpdateFoundRunnable implements Runnable {
    final ClientUpdaterCallback callback;

    UpdateFoundRunnable(ClientUpdaterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(callback.worker.context).showUpdateNotice();
    }
}
