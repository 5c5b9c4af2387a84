/*
 * Acts only when the animation it listens to ends: it tells slideV the unlock happened, finishes
 * the activity, and records in UpdatePrefs that a slide unlock was done. Start and repeat events
 * are ignored.
 */
package com.baidu.android.keyguard.slide;

import android.view.animation.Animation;

import com.baidu.android.keyguard.utils.UpdatePrefs;

/**
 * 动画监听
 *
 */
class SlideAnimationListener implements Animation.AnimationListener
{
    final KeyguardSlideActivity activity;
    SlideAnimationListener(KeyguardSlideActivity theactivity) {
        activity = theactivity;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.slideV.onUnlock();
            
        activity.finish();
        UpdatePrefs.setSlideUnlockDone(
                activity, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

  @Override
    public void onAnimationStart(Animation animation) {
  }
  
}
