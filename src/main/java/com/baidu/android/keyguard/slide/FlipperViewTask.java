/*
 * Builds the constellation pager through the BackgroundTask flow, and in the result step puts it
 * into the layout's query_flipper container in place of whatever was there. The typed
 * doInBackground and onPostExecute overloads do the work; the untyped overrides only cast and
 * forward to them.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;
import android.widget.LinearLayout;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.async.BackgroundTask;
import com.baidu.android.keyguard.ui.ConstellationPager;

class FlipperViewTask extends BackgroundTask {
    final KeyguardSlideLayout layout;

    FlipperViewTask(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    protected View doInBackground(Void... params) {
        // The pager gets the layout's card listeners and message sender, plus a FlipperListener so
        // its events reach the layout.
        ConstellationPager pager = new ConstellationPager(this.layout.context, this.layout.cardListener, this.layout.cardActionListener, 0);
        pager.setVisibility(View.VISIBLE);
        pager.setPageSelectedListener(new FlipperListener(this));
        pager.setMessageSender(this.layout.viewListener);
        return pager;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doInBackground((Void[]) params);
    }

    protected void onPostExecute(View view) {
        // A null or non-pager result leaves both the flipper and the constellationPager field
        // unchanged.
        if ((view != null) && ((view instanceof ConstellationPager))) {
            this.layout.constellationPager = ((ConstellationPager)view);
            LinearLayout flipperLayout = (LinearLayout)this.layout.findViewById(R.id.query_flipper);
            // Removing the old children first keeps a single pager in the container when the task
            // runs again.
            flipperLayout.removeAllViews();
            flipperLayout.addView(this.layout.constellationPager);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((View) result);
    }
}
