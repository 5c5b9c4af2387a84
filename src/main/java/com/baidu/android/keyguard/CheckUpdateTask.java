/*
 * Runnable that starts an automatic update check through UpdateChecker, with results going to the
 * activity's clientUpdaterCallback. The UpdateManager singleton is fetched first, and its return
 * value is not kept.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateChecker;
import com.baidu.android.keyguard.update.UpdateManager;

class CheckUpdateTask implements Runnable {

    final KeyguardSettingActivity activity;

    CheckUpdateTask(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 升级
        UpdateManager.getInstance(activity.getApplicationContext());
        UpdateChecker.checkUpdateAuto(activity.getApplicationContext(),
                activity.clientUpdaterCallback);
    }

}
