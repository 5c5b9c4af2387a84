/*
 * Click listener for the feedback screen: it shows the loading state, then reloads the current
 * page in the web view.
 */
package com.baidu.android.keyguard;

import android.view.View;

class FeedbackReloadListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackReloadListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
        activity.webView.reload();
    }
}
