/*
 * Click handler for the Wi-Fi-only dialog; it keeps the layout but takes no action.
 */
package com.baidu.android.keyguard.ui;

import android.content.DialogInterface;

class MobileDataClickListener implements DialogInterface.OnClickListener {
    final KeyguardLayout layout;

    MobileDataClickListener(KeyguardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
