package com.baidu.android.keyguard.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the status view VISIBLE only after the appear animation ends.
 */
class StatusAppearListener implements Animation.AnimationListener {

    final StatusViewController statusController;

    StatusAppearListener(StatusViewController statusController) {
        this.statusController = statusController;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        statusController.statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
