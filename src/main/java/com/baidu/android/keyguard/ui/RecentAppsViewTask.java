package com.baidu.android.keyguard.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.async.BackgroundTask;

/**
 * Builds the recent-apps pager in doInBackground, then attaches it in onPostExecute.
 */
class RecentAppsViewTask extends BackgroundTask {

    final KeyguardLayout layout;

    RecentAppsViewTask(KeyguardLayout layout) {
        this.layout = layout;
    }

    protected View createRecentView(Void... params) {
        ConstellationPager view = new ConstellationPager(layout.context, layout.contentListener, layout.dragListener,
            layout.pagerManager.getVerticalOffset());
        view.setVisibility(View.VISIBLE);
        view.setPageSelectedListener(new RecentAppsViewCallback(this));
        view.setMessageSender(layout.messageListener);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... params) {
        return createRecentView((Void[]) params);
    }

    protected void attachRecentView(View view) {
        // A null result or any other view type is ignored, and the current pager stays.
        if (view != null && view instanceof ConstellationPager) {
            layout.constellationPager = (ConstellationPager) view;
            final LinearLayout flipper = (LinearLayout) layout.findViewById(R.id.query_flipper);
            // The flipper holds at most one pager, so the old pager is removed before the new one
            // is added.
            flipper.removeAllViews();
            flipper.addView(layout.constellationPager);

            // While the recent-app container is showing, the new pager starts GONE.
            // removeRecentAppView makes it visible again.
            if (layout.container != null &&
                layout.container.getVisibility() == View.VISIBLE) {
                layout.constellationPager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        attachRecentView((View) result);
    }

}
