/*
 * Posted by KeyguardUpdateCallback when an update is found: it ends the check in UpdateManager
 * first, then lets the callback decide between a forced and a normal prompt.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;

class UpdateInfoTask implements Runnable {

    final KeyguardUpdateCallback callback;

    final UpdateInfo info;

    UpdateInfoTask(KeyguardUpdateCallback callback, UpdateInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(callback.activity.getApplicationContext()).finishCheck();
        callback.handleUpdateInfo(info);
    }

}
