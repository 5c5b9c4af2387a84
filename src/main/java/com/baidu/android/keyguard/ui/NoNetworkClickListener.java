package com.baidu.android.keyguard.ui;

import android.content.DialogInterface;

class NoNetworkClickListener implements DialogInterface.OnClickListener {
    final KeyguardLayout layout;

    NoNetworkClickListener(KeyguardLayout keyguardlayout) {
        layout = keyguardlayout;
    }

    /**
     * The click needs no action beyond what the dialog itself does.
     */
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }

}
