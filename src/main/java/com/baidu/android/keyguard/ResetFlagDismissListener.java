package com.baidu.android.keyguard;

import android.content.DialogInterface;

class ResetFlagDismissListener implements DialogInterface.OnDismissListener {

    final KeyguardSettingActivity activity;

    ResetFlagDismissListener(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the flag so update dialogs can show again once the home dialog closes.
        activity.homeDialogShown = false;
    }

}
