/*
 * Runnable for KeyguardSettingActivity that pushes the lock-enabled flag from UpdatePrefs into
 * LockUtils.setUpdateServices; it keeps the activity only to get its application context when run.
 */
package com.baidu.android.keyguard;

import android.content.Context;

import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

class ApplyLockSettingTask implements Runnable {

    final KeyguardSettingActivity activity;

    ApplyLockSettingTask(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        // Reapplies the stored lock setting through LockUtils, using the application context.
        LockUtils.setUpdateServices(context, UpdatePrefs.isLockEnabled(context));
    }

}
