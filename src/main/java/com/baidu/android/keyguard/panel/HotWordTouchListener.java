/*
 * Logs every touch on the panel and returns false, so the touch is not consumed and the view still
 * does its normal click and scroll handling.
 */
package com.baidu.android.keyguard.panel;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.android.keyguard.utils.StatReporter;

class HotWordTouchListener implements View.OnTouchListener {
    final HotWordView hotWordView;

    HotWordTouchListener(HotWordView hotWordView) {
        this.hotWordView = hotWordView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        StatReporter.report("HotWordView", "onTouch");
        return false;
    }
}
