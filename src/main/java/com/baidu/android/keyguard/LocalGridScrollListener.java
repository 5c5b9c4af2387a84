/*
 * Pauses the activity's image loader while the grid is flung and resumes it in every other scroll
 * state, so thumbnails load only after scrolling slows or stops.
 */
package com.baidu.android.keyguard;

import android.widget.AbsListView;

class LocalGridScrollListener implements AbsListView.OnScrollListener {
    final WallpaperLocalActivity activity;

    LocalGridScrollListener(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            activity.imageWorker.setPauseWork(true);
        } else {
            activity.imageWorker.setPauseWork(false);
        }
    }

    /**
     * Scroll positions are not used.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
