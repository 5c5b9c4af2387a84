package com.baidu.android.keyguard;

import android.view.View;

/**
 * Click listener that asks the home setting screen to show its home dialog with index 1.
 */
class HomeSettingRightListener implements View.OnClickListener {

    final HomeSettingActivity activity;

    HomeSettingRightListener(HomeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHomeDialog(1);
    }
}
