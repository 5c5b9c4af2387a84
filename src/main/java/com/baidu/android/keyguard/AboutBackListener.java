/*
 * Click listener that sends a tap on its view to the about screen's onBackPressed handling.
 */
package com.baidu.android.keyguard;

import android.view.View;

class AboutBackListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
