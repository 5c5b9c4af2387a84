package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

/** The refresh icon spins at an even speed. */
class RotateEase {
    static final TimeInterpolator interpolator = new LinearInterpolator();
}
