/*
 * When the animation ends, restores the view to full opacity and calls resetToQuery with the
 * visibility flag given at construction, so the final state doesn't keep the last animated alpha.
 */
package com.baidu.android.keyguard.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ConstellationAnimationEndListener extends AnimatorListenerAdapter {

    final ConstellationView view;
    final boolean visible;

    ConstellationAnimationEndListener(ConstellationView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setAlpha(1.0f);
        view.resetToQuery(visible);
    }

}
