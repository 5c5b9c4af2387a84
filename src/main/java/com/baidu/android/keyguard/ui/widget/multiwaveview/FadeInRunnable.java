package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.view.View;

/** The long press on the ring: the comet closes its circle and the recent apps come up. */
class FadeInRunnable implements Runnable {
    final MultiWaveView view;

    FadeInRunnable(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.longPressPending) {
            view.cometProgress.setProgress(60);
            view.cometProgress.setVisibility(View.VISIBLE);
            view.cometProgress.invalidate();
            view.ringTouched = true;
            view.listener.showRecentAppView();
        }
    }
}
