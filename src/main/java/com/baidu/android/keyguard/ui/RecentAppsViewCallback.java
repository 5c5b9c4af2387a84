package com.baidu.android.keyguard.ui;

/**
 * Touch is enabled when a drag starts and disabled once scrolling ends. Page changes are only
 * recorded; the index is not used.
 */
class RecentAppsViewCallback implements PagerCallback {

    final RecentAppsViewTask parent;

    RecentAppsViewCallback(RecentAppsViewTask parent) {
        this.parent = parent;
    }

    @Override
    public void onScrollEnd() {
        parent.layout.pagerManager.setTouchEnabled(false);
    }

    @Override
    public void onDragStart() {
        parent.layout.pagerManager.setTouchEnabled(true);
    }

    @Override
    public void onPageChanged(int index) {
        parent.layout.actionReporter.recordPageChange();
    }

}
