/*
 * Click handler on the home setting screen that opens HomeListActivity with extra_allow_back set
 * to true.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.view.View;

class HomeSettingOpenListener implements View.OnClickListener {

    final HomeSettingActivity activity;

    HomeSettingOpenListener(HomeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeListActivity.class);
        intent.putExtra("extra_allow_back", true);
        activity.startActivity(intent);
    }

}
