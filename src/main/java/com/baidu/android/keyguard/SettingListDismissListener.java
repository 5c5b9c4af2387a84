package com.baidu.android.keyguard;

import android.content.DialogInterface;

class SettingListDismissListener implements DialogInterface.OnDismissListener {

    private SettingListItemClickListener context;

    SettingListDismissListener(SettingListItemClickListener context) {
        this.context = context;
    }

    /**
     * Redraws the settings list after the logo dialog closes; mAdapter must be non-null here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        context.fragment.mAdapter.notifyDataSetChanged();
    }
}
