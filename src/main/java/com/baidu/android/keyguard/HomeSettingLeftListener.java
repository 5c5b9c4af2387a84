package com.baidu.android.keyguard;

import android.view.View;

/**
 * Click listener that asks the home setting screen to show its home dialog with index 0.
 */
class HomeSettingLeftListener implements View.OnClickListener {

    final HomeSettingActivity activity;

    HomeSettingLeftListener(HomeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHomeDialog(0);
    }
}
