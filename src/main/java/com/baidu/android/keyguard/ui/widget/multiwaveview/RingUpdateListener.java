package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.ValueAnimator;

/** Redraws the ring on every frame of its tweens. */
class RingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MultiWaveView view;

    RingUpdateListener(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
