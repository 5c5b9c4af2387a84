/*
 * Confirmation handler for restoring settings: it records the recover statistic, removes device
 * admin, resets KeyguardPrefs to defaults and shows a finished toast, all against the fragment's
 * activity.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;

class PrefSettingOtherRecoverListener implements DialogInterface.OnClickListener{

    private PrefSettingOtherFragment fragment;

    PrefSettingOtherRecoverListener(PrefSettingOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The statistic is recorded before any state changes, so the click is counted even if a
        // later step throws.
        fragment.mStatisticUtil.recordRecoverSetting();
        // Every step uses getActivity(), so the fragment must be attached when the button is
        // pressed.
        LockUtils.removeDeviceAdmin(fragment.getActivity());
        KeyguardPrefs.resetDefaults(fragment.getActivity());
        Toast.makeText(fragment.getActivity(), R.string.toast_setting_recover_finish, Toast.LENGTH_SHORT).show();
    }
}
