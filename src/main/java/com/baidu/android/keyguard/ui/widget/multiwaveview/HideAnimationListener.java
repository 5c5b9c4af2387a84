package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Once the targets have faded out, changed guidelines are reloaded. */
class HideAnimationListener extends AnimatorListenerAdapter {
    final MultiWaveView view;

    HideAnimationListener(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.resetGuidelines();
    }
}
