package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;

class AboutUpdateFoundTask implements Runnable {

    final AboutClientUpdaterCallback host;
    final UpdateInfo updateInfo;

    AboutUpdateFoundTask(AboutClientUpdaterCallback host, UpdateInfo updateInfo) {
        this.host = host;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        // The check is marked finished first, then the host receives the update info.
        UpdateManager.getInstance(host.activity.getApplicationContext()).finishCheck();
        host.applyUpdateInfo(updateInfo);
    }

}
