package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.view.MotionEvent;
import android.view.View;

/** The handle window takes no touches; the ring below handles them. */
class WindowTouchListener implements View.OnTouchListener {
    final MultiWaveView view;

    WindowTouchListener(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
