/*
 * Dialog click handler that unchecks the fragment's package-visible mPrefQuickLock preference,
 * whichever button index it receives.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;

class PrefCommonQuickLockListener implements DialogInterface.OnClickListener{

    private PrefSettingCommonFragment fragment;

    PrefCommonQuickLockListener(PrefSettingCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog,int which) {
        fragment.mPrefQuickLock.setChecked(false);
    }
}
