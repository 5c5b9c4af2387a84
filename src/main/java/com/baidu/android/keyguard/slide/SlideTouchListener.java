/*
 * Intercept hook for the activity's slide view that returns false for every touch, whatever the
 * view or coordinates.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;

import com.baidu.android.keyguard.slideview.SlideInterceptListener;

class SlideTouchListener implements SlideInterceptListener {
    final KeyguardSlideActivity activity;

    SlideTouchListener(KeyguardSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouch(View view, int dx, int x, int y) {
        return false;
    }
}
