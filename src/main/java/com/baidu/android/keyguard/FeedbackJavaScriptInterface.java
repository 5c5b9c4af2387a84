/*
 * Object exposed to the feedback page's JavaScript; its one callable method removes the device
 * admin through LockUtils.
 */
package com.baidu.android.keyguard;

import android.app.Activity;

import com.baidu.android.keyguard.ui.webview.BaseWebView;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.NoProGuard;

public class FeedbackJavaScriptInterface implements NoProGuard {


    private Activity mContext;

    private BaseWebView mWebView;

    final FeedbackActivity activity;

    public FeedbackJavaScriptInterface(FeedbackActivity activity, Activity context, BaseWebView webView) {
        this.activity = activity;
        mContext = context;
        mWebView = webView;
    }

    /**
     * On newer Android versions, only methods with this annotation can be called from JavaScript.
     */
    @android.webkit.JavascriptInterface
    public void cancelQuickLock() {
        LockUtils.removeDeviceAdmin(mContext);
    }
}
