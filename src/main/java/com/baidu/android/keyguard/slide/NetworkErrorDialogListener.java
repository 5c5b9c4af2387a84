/*
 * Click listener for the network-disconnected dialog; it holds the slide layout, and its onClick
 * takes no action.
 */
package com.baidu.android.keyguard.slide;

import android.content.DialogInterface;

/**
 * 网络错误时，回调监听
 *
 */
class NetworkErrorDialogListener implements DialogInterface.OnClickListener
{
    final KeyguardSlideLayout layout;
    NetworkErrorDialogListener(KeyguardSlideLayout theLayout) {
        layout = theLayout;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
}
