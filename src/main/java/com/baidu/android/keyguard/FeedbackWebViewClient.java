/*
 * Web view client for the feedback screen that hides the loading state once a page finishes.
 */
package com.baidu.android.keyguard;

import android.webkit.WebView;

import com.baidu.android.keyguard.ui.webview.BaseWebViewClient;

class FeedbackWebViewClient extends BaseWebViewClient {

    final FeedbackActivity activity;

    FeedbackWebViewClient(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The base client's handling runs first, then the loading state is hidden.
        super.onPageFinished(view, url);
        activity.hideLoading();
    }
}
