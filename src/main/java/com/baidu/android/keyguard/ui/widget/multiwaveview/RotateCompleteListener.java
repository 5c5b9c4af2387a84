package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The refresh icon stops spinning. */
class RotateCompleteListener extends AnimatorListenerAdapter implements TweenEndListener {
    final MultiWaveView view;

    RotateCompleteListener(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onTweenEnd(view.refreshDrawable);
    }

    @Override
    public void onTweenEnd(TargetDrawable target) {
        view.refreshDrawable.setRotating(false);
        view.refreshDrawable.setDegree(0);
        view.invalidate();
    }
}
