/*
 * Dialog click handler that passes the fragment's activity to LockUtils.openAdminLock, whichever
 * button index it receives.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;

import com.baidu.android.keyguard.utils.LockUtils;

/**
 * Class for Listeners for Common Fragment Dialogs.
 */
class PrefCommonDialogOkListener implements DialogInterface.OnClickListener{

    PrefSettingCommonFragment fragment;

    PrefCommonDialogOkListener(PrefSettingCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is fetched at click time, so the fragment must still be attached when the
        // button is pressed.
        LockUtils.openAdminLock(fragment.getActivity());
    }
}
