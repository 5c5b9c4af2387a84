/*
 * Connects KeyguardCallback events to the slide activity. onShown puts slideControlView in app
 * mode. onUnlock hands the intent and mobile-data flag to SearchLauncher, then finishes the
 * activity. onHidden forwards to weatherView when it is set.
 */
package com.baidu.android.keyguard.slide;

import android.content.Intent;

import com.baidu.android.keyguard.KeyguardCallback;
import com.baidu.android.keyguard.utils.SearchLauncher;

/**
 * 锁屏的回调函数
 *
 */
class SlideActivityCallback implements KeyguardCallback {
    final KeyguardSlideActivity activity;
    SlideActivityCallback( KeyguardSlideActivity theActivity) {
        activity = theActivity;
    }
    @Override
    public void onShown() {
        activity.slideControlView.switchToAppMode(true);
    }
    @Override
    public void onUnlock(Intent intent, boolean isAllowedMobile) {
        SearchLauncher.getInstance(activity).onIntentReceived(
                activity, intent, isAllowedMobile);
        activity.finish();
    }
    @Override
    public void onHidden() {
        // weatherView may not be set, so it is checked before use.
        if (activity.weatherView != null) {
            activity.weatherView.onHidden();
        }
    }
    
}
