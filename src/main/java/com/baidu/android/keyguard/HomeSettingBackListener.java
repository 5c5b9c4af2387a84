package com.baidu.android.keyguard;

import android.view.View;

/**
 * Click listener that sends a tap on its view to the home setting screen's onBackPressed.
 */
class HomeSettingBackListener implements View.OnClickListener {

    final HomeSettingActivity activity;

    HomeSettingBackListener(HomeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
