package com.baidu.android.keyguard.ui;

import android.view.View;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;

/**
 * Runs once the words are loaded and no pager exists yet: the pages start below the time and date,
 * and the pager is built when there are words.
 */
class PendingTaskRunnable implements Runnable {

    final KeyguardLayout layout;

    PendingTaskRunnable(KeyguardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        View status = layout.findViewById(R.id.status_view);
        if (status != null) {
            int top = status.getBottom();
            KeyguardCache.setTopMargin(top != 0 ? top
                    : (int) layout.context.getResources().getDimension(R.dimen.constellation_top_margin));
        }
        if (KeyguardCache.size() > 0) {
            new RecentAppsViewTask(layout).execute((Object[]) new Void[0]);
        }
    }
}
