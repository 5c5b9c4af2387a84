package com.baidu.android.keyguard.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Uses INVISIBLE rather than GONE once the disappear animation ends, so the view keeps its layout
 * space.
 */
class StatusDisappearListener implements Animation.AnimationListener {

    final StatusViewController statusController;

    StatusDisappearListener(StatusViewController statusController) {
        this.statusController = statusController;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        statusController.statusView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
