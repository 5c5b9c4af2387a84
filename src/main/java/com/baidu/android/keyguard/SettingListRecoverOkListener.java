package com.baidu.android.keyguard;

import android.content.DialogInterface;

import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;

class SettingListRecoverOkListener implements DialogInterface.OnClickListener {

    private SettingListItemClickListener context;

    SettingListRecoverOkListener(SettingListItemClickListener context) {
        this.context = context;
    }

    /**
     * Restores the system keyguard, resets preferences to defaults, then redraws so every row
     * rereads the reset values; the redraw is skipped when there is no adapter.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        LockUtils.restoreSystemKeyguard(context.fragment.getActivity());
        KeyguardPrefs.resetDefaults(context.fragment.getActivity());
        if (context.fragment.mAdapter != null) {
            context.fragment.mAdapter.notifyDataSetChanged();
        }
    }

}
