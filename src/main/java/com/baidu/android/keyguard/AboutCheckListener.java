/*
 * Click listener that starts an update check from the about screen and hands the activity's
 * clientUpdaterCallback to UpdateChecker to receive the result.
 */
package com.baidu.android.keyguard;

import android.view.View;

import com.baidu.android.keyguard.update.UpdateChecker;

class AboutCheckListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutCheckListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button text changes to the checking label before the check is started.
        activity.updateButton.setText(R.string.about_checking);
        UpdateChecker.checkUpdate(activity, activity.clientUpdaterCallback);
    }

}
