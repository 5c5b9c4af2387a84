/*
 * UI-thread task that ends the running update check in UpdateManager and then hands the fetched
 * UpdateInfo to AboutUpdateCallback.handleUpdateInfo.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;

class UpdateInfoRunnable implements Runnable {
    final AboutUpdateCallback outer;
    final UpdateInfo info;

    UpdateInfoRunnable(AboutUpdateCallback outer, UpdateInfo info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public void run() {
        // Marks the check finished before passing the new info on.
        UpdateManager.getInstance(outer.activity.getApplicationContext()).finishCheck();
        outer.handleUpdateInfo(info);
    }
}
