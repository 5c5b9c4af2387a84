package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowAnimationListener extends AnimatorListenerAdapter {
    final MultiWaveView view;

    ShowAnimationListener(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animating = false;
    }
}
