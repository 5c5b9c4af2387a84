/*
 * Runnable that starts an update check through the UpdateManager singleton, using the application
 * context, and reports to the about activity's updateCallback.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateManager;

class UpdateCheckTask implements Runnable {

    final AboutClientUpdaterCallback host;

    UpdateCheckTask(AboutClientUpdaterCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(host.activity.getApplicationContext()).checkUpdate(
                host.activity.updateCallback);
    }

}
