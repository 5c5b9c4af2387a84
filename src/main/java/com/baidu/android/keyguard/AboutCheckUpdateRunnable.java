package com.baidu.android.keyguard;

import android.widget.Toast;

import com.baidu.android.keyguard.update.UpdateManager;

class AboutCheckUpdateRunnable implements Runnable {

    private final AboutUpdateCallback aboutFragmentHolder;

    AboutCheckUpdateRunnable(AboutUpdateCallback aboutFragmentHolder) {
        this.aboutFragmentHolder = aboutFragmentHolder;
    }

    /**
     * Ends the pending update check, tells the user the app is current and restores the button
     * label. It touches views and shows a toast, so it must run on the main thread.
     */
    @Override
    public void run() {
        UpdateManager.getInstance(aboutFragmentHolder.activity.getApplicationContext()).finishCheck();
        Toast.makeText(aboutFragmentHolder.activity, R.string.update_toast_already_latest, Toast.LENGTH_SHORT).show();
        aboutFragmentHolder.activity.updateButton.setText(R.string.about_check_update);
    }
}
