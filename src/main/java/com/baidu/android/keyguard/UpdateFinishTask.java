/*
 * Posted by KeyguardUpdateCallback when no update exists: it ends the check in UpdateManager, then
 * broadcasts the close request for the update dialog.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateManager;

class UpdateFinishTask implements Runnable {

    final KeyguardUpdateCallback callback;

    UpdateFinishTask(KeyguardUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(callback.activity.getApplicationContext()).finishCheck();
        callback.closeUpdateDialog();
    }
}
