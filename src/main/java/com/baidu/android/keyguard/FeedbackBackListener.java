/*
 * Click listener that sends a tap on its view to the feedback screen's onBackPressed.
 */
package com.baidu.android.keyguard;

import android.view.View;

class FeedbackBackListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
