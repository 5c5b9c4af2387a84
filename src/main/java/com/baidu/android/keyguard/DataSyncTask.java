/*
 * Runnable that fetches remote configuration through ConfigFetcher, passing true, using the
 * application context.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.timedtask.ConfigFetcher;

class DataSyncTask implements Runnable {

    final KeyguardSettingActivity activity;

    DataSyncTask(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new ConfigFetcher(activity.getApplicationContext()).fetchConfig(true);
    }

}
