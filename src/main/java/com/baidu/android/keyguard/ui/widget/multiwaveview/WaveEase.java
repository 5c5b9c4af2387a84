package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/** Waves slow down as they reach the targets. */
class WaveEase {
    static final TimeInterpolator interpolator = new DecelerateInterpolator();
}
