/*
 * Cancel handler for the restore confirmation: clicking it changes no setting, and the stored
 * click listener is never read.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;

class SettingListRecoverCancelListener implements DialogInterface.OnClickListener {

    private SettingListItemClickListener listener;

    SettingListRecoverCancelListener(SettingListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
