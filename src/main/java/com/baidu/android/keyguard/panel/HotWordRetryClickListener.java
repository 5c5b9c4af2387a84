/*
 * A click on the retry view closes the panel through exitPanel, the same path the Back key takes.
 */
package com.baidu.android.keyguard.panel;

import android.view.View;

class HotWordRetryClickListener implements View.OnClickListener {
    final HotWordView hotWordView;

    HotWordRetryClickListener(HotWordView hotWordView) {
        this.hotWordView = hotWordView;
    }


    @Override
    public void onClick(View v) {
        hotWordView.exitPanel();
    }
}
