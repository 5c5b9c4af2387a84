/*
 * Invalidates the view on every animator frame so it redraws with the animator's current value; it
 * holds no state beyond the view.
 */
package com.baidu.android.keyguard.ui.widget;

import android.animation.ValueAnimator;

class ConstellationViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ConstellationView view;

    ConstellationViewUpdateListener(ConstellationView view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
        view.invalidate();
    }

}
