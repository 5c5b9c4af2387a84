/*
 * Click listener for the Wi-Fi-only prompt; it holds the slide layout, and its onClick takes no
 * action.
 */
package com.baidu.android.keyguard.slide;

import android.content.DialogInterface;

/**
 * 网络限制提示对话框的点击监听
 *
 */
class MobileDataDialogListener implements DialogInterface.OnClickListener
{
    final KeyguardSlideLayout layout;
    MobileDataDialogListener(KeyguardSlideLayout theLayout) {
        layout = theLayout;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
}
