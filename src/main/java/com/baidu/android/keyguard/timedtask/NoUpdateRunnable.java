package com.baidu.android.keyguard.timedtask;

import com.baidu.android.keyguard.update.UpdateManager;

class NoUpdateRunnable implements Runnable {
    final ClientUpdaterCallback callback;

    NoUpdateRunnable(ClientUpdaterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(callback.worker.context).hideUpdateNotice();
    }
}
