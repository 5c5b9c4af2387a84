/*
 * Click listener that sends a tap on its view to the target app list screen's onBackPressed.
 */
package com.baidu.android.keyguard;

import android.view.View;

class CustomTargetListBackListener implements View.OnClickListener {

    final CustomTargetAppListActivity activity;

    CustomTargetListBackListener(CustomTargetAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
