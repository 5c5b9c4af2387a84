package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

/** A wave that has reached its target disappears. */
class TargetFadeOutListener extends AnimatorListenerAdapter implements TweenEndListener {
    final MultiWaveView view;

    TargetFadeOutListener(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onTweenEnd((TargetDrawable) ((ObjectAnimator) animation).getTarget());
    }

    @Override
    public void onTweenEnd(TargetDrawable wave) {
        wave.setAlpha(0);
        view.invalidate();
    }
}
