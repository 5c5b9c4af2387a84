/*
 * Ends an update check that found no newer version: it marks the check finished in UpdateManager,
 * tells the user the app is already current, and restores the about screen's check-update button
 * label.
 */
package com.baidu.android.keyguard;

import android.widget.Toast;

import com.baidu.android.keyguard.update.UpdateManager;

class AboutNoUpdateRunnable implements Runnable {

    private final AboutUpdateCallback callback;

    AboutNoUpdateRunnable(AboutUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UpdateManager.getInstance(callback.activity.getApplicationContext()).finishCheck();
        Toast.makeText(callback.activity, R.string.update_toast_already_latest, Toast.LENGTH_SHORT).show();
        callback.activity.updateButton.setText(R.string.about_check_update);
    }
}
