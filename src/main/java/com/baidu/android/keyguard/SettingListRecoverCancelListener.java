package com.baidu.android.keyguard;

import android.content.DialogInterface;

class SettingListRecoverCancelListener implements DialogInterface.OnClickListener {

    private SettingListItemClickListener context;

    SettingListRecoverCancelListener(SettingListItemClickListener context) {
        this.context = context;
    }

    /**
     * Does nothing: cancelling leaves every setting unchanged.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
