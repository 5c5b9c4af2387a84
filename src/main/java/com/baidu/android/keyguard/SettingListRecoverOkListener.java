/*
 * OK handler for the restore confirmation: it removes device admin and resets KeyguardPrefs to
 * defaults, then refreshes the settings list so every row redraws from the reset values.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;

import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;

class SettingListRecoverOkListener implements DialogInterface.OnClickListener {

    private SettingListItemClickListener listener;

    SettingListRecoverOkListener(SettingListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LockUtils.removeDeviceAdmin(listener.fragment.getActivity());
        KeyguardPrefs.resetDefaults(listener.fragment.getActivity());
        // The refresh is skipped when no adapter exists, but the reset still takes effect.
        if (listener.fragment.mAdapter != null) {
            listener.fragment.mAdapter.notifyDataSetChanged();
        }
    }

}
