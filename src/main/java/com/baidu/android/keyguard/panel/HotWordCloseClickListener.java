/*
 * Handles the panel's close button: it opens settings through LockUtils with the application
 * context, tears the panel down, then reports the click.
 */
package com.baidu.android.keyguard.panel;

import android.view.View;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.utils.LockUtils;

class HotWordCloseClickListener implements View.OnClickListener {
    final HotWordView hotWordView;

    HotWordCloseClickListener(HotWordView hotWordView) {
        this.hotWordView = hotWordView;
    }


    @Override
    public void onClick(View v) {
        LockUtils.openSettings(hotWordView.context.getApplicationContext());
        hotWordView.destroyView();
        ActionReporter.getInstance(hotWordView.context).reportCloseClick();
    }
}
