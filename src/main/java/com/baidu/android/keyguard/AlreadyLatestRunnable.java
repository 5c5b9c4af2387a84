package com.baidu.android.keyguard;

import android.widget.Toast;

import com.baidu.android.keyguard.update.UpdateManager;

class AlreadyLatestRunnable implements Runnable {

    final AboutClientUpdaterCallback outer;

    AlreadyLatestRunnable(AboutClientUpdaterCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Marks the check finished, tells the user nothing newer exists, and restores the button
        // label.
        UpdateManager.getInstance(outer.activity.getApplicationContext()).finishCheck();
        Toast.makeText(outer.activity,
                R.string.update_toast_already_latest, Toast.LENGTH_SHORT).show();
        outer.activity.updateButton.setText(R.string.about_check_update);
    }
}
