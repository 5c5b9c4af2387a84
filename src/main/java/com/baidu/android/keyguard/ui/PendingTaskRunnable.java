package com.baidu.android.keyguard.ui;

import android.view.View;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;

/**
 * Runs once the words are loaded and no pager exists yet: the pages start below the clock, and the
 * pager is built when there are words.
 */
class PendingTaskRunnable implements Runnable {

    final KeyguardLayout layout;

    PendingTaskRunnable(KeyguardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        View clock = layout.findViewById(R.id.clock);
        if (clock != null) {
            int top = clock.getBottom();
            KeyguardCache.setMode(top != 0 ? top
                    : (int) layout.context.getResources().getDimension(R.dimen.constellation_top_margin));
        }
        if (KeyguardCache.size() > 0) {
            new RecentAppsViewTask(layout).execute((Object[]) new Void[0]);
        }
    }
}
