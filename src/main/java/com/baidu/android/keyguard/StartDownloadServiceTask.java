/*
 * Runnable that starts DownloadService from the settings activity with an explicit intent; each
 * run delivers another start command to the service.
 */
package com.baidu.android.keyguard;

import android.content.Intent;

import com.baidu.android.keyguard.downloads.DownloadService;

class StartDownloadServiceTask implements Runnable {

    final KeyguardSettingActivity activity;

    StartDownloadServiceTask(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startService(new Intent(activity, DownloadService.class));
    }

}
