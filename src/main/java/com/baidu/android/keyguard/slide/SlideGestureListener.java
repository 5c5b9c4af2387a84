/*
 * Unlocks on a fast upward fling by passing the full screen height to animateSlideUnlock. A fling
 * counts only when slideControlView's scroll position is 0, the vertical distance beats the
 * horizontal by more than slide_up_down_threshold, and the upward speed exceeds
 * slide_fling_min_velocity. Returning true then marks the fling consumed.
 */
package com.baidu.android.keyguard.slide;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.StatReporter;

/**
 * 手势监听
 *
 */
class SlideGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final KeyguardSlideActivity activity;
    SlideGestureListener (KeyguardSlideActivity theActivity ) {
        activity = theActivity ;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
            
        StatReporter.report("KeyguardSlideActivity","onFling velocity:" + velocityY);
        
        /**
         * velocityY > 0:向下滑动
         * velocityY < 0:向上滑动
         */
        boolean stopFling = false;
        if((activity.slideControlView.getScrollPosition() == 0)){
            if(Math.abs(e2.getY() - e1.getY()) - Math.abs(e2.getX() - e1.getX())
                    > activity.getResources().getDimension(
                            R.dimen.slide_up_down_threshold))
            {
                // Upward velocity is negative. With a minimum of 1000, a velocityY of -3000 passes
                // and -500 does not.
                if (velocityY < -activity.getResources().getDimension(
                        R.dimen.slide_fling_min_velocity))
                {
                    activity.animateSlideUnlock(KeyguardCache.screenHeight);
                    stopFling = true;
                }
            }
        }

        return stopFling;
    }
}
