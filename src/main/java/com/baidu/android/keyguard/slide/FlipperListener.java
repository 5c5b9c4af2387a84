/*
 * Relays the ConstellationPager's drag, page and scroll events to the layout, counting each page
 * change in the layout's statistics before relaying it.
 */
package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.ui.PagerCallback;

/**
 * Reports page changes and hands every pager call on to the layout's BatteryInfoListener.
 */
class FlipperListener implements PagerCallback {
    final FlipperViewTask task;

    FlipperListener(FlipperViewTask task) {
        this.task = task;
    }

    @Override
    public void onDragStart() {
        ((PagerCallback) this.task.layout.slideListener).onDragStart();
    }

    @Override
    public void onPageChanged(int page) {
        this.task.layout.statsReporter.recordPageChange();
        ((PagerCallback) this.task.layout.slideListener).onPageChanged(page);
    }

    @Override
    public void onScrollEnd() {
        ((PagerCallback) this.task.layout.slideListener).onScrollEnd();
    }
}
