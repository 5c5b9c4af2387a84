package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.ui.PagerCallback;

/**
 * Forwards page changes to the stats reporter; drag start and scroll end do nothing.
 */
class FlipperListener implements PagerCallback {
    final FlipperViewTask task;

    FlipperListener(FlipperViewTask task) {
        this.task = task;
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onPageChanged(int page) {
        this.task.layout.statsReporter.reportPageChanged();
    }

    @Override
    public void onScrollEnd() {

    }
}
