/*
 * Click listener that sends a tap on its view to the custom target screen's onBackPressed.
 */
package com.baidu.android.keyguard;

import android.view.View;

class CustomTargetBackListener implements View.OnClickListener {

    final CustomTargetAppActivity activity;

    CustomTargetBackListener(CustomTargetAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
