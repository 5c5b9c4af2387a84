package com.baidu.android.keyguard.slide;

import android.view.View;

/**
 * Turns the hot-word pager to its next page.
 */
class SlideUpdateRunnable implements Runnable {
    final KeyguardSlideLayout layout;

    SlideUpdateRunnable(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.constellationPager != null && layout.constellationPager.getVisibility() == View.VISIBLE
                && layout.constellationPager.getChildCount() > 0) {
            layout.constellationPager.advance();
        }
    }
}
