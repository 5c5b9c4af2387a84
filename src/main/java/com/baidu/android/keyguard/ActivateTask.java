/*
 * Runnable that asks ActiveInfoHelper, bound to the application context, to run activation; it
 * keeps the activity only to reach that context.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.utils.ActiveInfoHelper;

class ActivateTask implements Runnable {

    final KeyguardSettingActivity activity;

    ActivateTask(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActiveInfoHelper.getInstance(activity.getApplicationContext())
                .activate();
    }

}
