/*
 * A dialog click handler with an empty body: the stored fragment is never read and the button
 * index is ignored.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;

/**
 * Class for Listeners for Fragment Dialogs.
 */
class PrefSettingOtherEmptyClickListener implements DialogInterface.OnClickListener{

    private PrefSettingOtherFragment fragment;

    PrefSettingOtherEmptyClickListener(PrefSettingOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
