/*
 * Closes the panel through exitPanel when Back is released. The event is consumed only then, so
 * the Back press and every other key pass through unhandled.
 */
package com.baidu.android.keyguard.panel;

import android.view.KeyEvent;
import android.view.View;

class HotWordKeyListener implements View.OnKeyListener {
    final HotWordView hotWordView;

    HotWordKeyListener(HotWordView hotWordView) {
        this.hotWordView = hotWordView;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            hotWordView.exitPanel();
            return true;
        }
        return false;
    }
}
