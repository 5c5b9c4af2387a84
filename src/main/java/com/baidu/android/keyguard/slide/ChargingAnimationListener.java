/*
 * Implements Animation.AnimationListener with empty start, end and repeat callbacks, so attaching
 * it changes nothing in the animation; it only holds the BatteryInfoListener it was built with.
 */
package com.baidu.android.keyguard.slide;

import android.view.animation.Animation;

/**
 * Listener of the looping charging animation; the loop needs no action.
 */
class ChargingAnimationListener implements Animation.AnimationListener {
    final BatteryInfoListener listener;

    ChargingAnimationListener(BatteryInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
