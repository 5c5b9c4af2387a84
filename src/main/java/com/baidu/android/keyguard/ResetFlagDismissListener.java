package com.baidu.android.keyguard;

import android.content.DialogInterface;

import com.baidu.android.keyguard.update.UpdateManager;

class ResetFlagDismissListener implements DialogInterface.OnDismissListener {

    final KeyguardSettingActivity activity;

    ResetFlagDismissListener(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the flag and offers an update found while the home dialog was up.
        activity.homeDialogShown = false;
        UpdateManager manager = UpdateManager.getInstance(activity);
        if (manager.getUpdateInfo() != null) {
            manager.notifyUpdate();
        }
    }

}
