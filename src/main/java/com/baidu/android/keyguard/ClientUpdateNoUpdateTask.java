/*
 * Runs after a check finds no update: it ends the check in UpdateManager, then broadcasts the
 * request to close any open update dialog.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateManager;

class ClientUpdateNoUpdateTask implements Runnable {

    final ClientUpdaterCallback callback;

    ClientUpdateNoUpdateTask(ClientUpdaterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(callback.activity.getApplicationContext()).finishCheck();
        callback.closeUpdateDialog();
    }

}
