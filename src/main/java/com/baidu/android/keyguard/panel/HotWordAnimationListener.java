/*
 * Reacts to the panel's entry animation by logging its start and end. Only when the animation ends
 * does it dim the panel root and add the guidance views.
 */
package com.baidu.android.keyguard.panel;

import android.view.animation.Animation;

import com.baidu.android.keyguard.utils.StatReporter;

class HotWordAnimationListener implements Animation.AnimationListener {
    final HotWordView hotWordView;

    HotWordAnimationListener(HotWordView hotWordView) {
        this.hotWordView = hotWordView;
    }


    @Override
    public void onAnimationEnd(Animation arg0) {
        StatReporter.report("HotWordView", "onAnimationEnd");
        // ARGB colour with alpha 0x7f, a roughly half-transparent black scrim.
        hotWordView.rootLayout.setBackgroundColor(0x7f000000);
        hotWordView.addGuidanceViews();
    }


    @Override
    public void onAnimationRepeat(Animation arg0) {

    }


    @Override
    public void onAnimationStart(Animation arg0) {
        StatReporter.report("HotWordView", "onAnimationStart");
    }
}
