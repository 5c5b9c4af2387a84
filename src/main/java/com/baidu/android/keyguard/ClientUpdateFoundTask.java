/*
 * Runs on the settings activity's handler after an update was found: it ends the running check in
 * UpdateManager, then hands the info to the callback, which may show a prompt.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;

class ClientUpdateFoundTask implements Runnable {

    final ClientUpdaterCallback callback;

    final UpdateInfo info;

    ClientUpdateFoundTask(ClientUpdaterCallback callback, UpdateInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(callback.activity.getApplicationContext()).finishCheck();
        callback.handleUpdateInfo(info);
    }

}
