/*
 * Click listener that closes the help screen by calling finish on it.
 */
package com.baidu.android.keyguard;

import android.view.View;

class HelpFinishListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpFinishListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
