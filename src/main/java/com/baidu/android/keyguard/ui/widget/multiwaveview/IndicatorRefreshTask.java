package com.baidu.android.keyguard.ui.widget.multiwaveview;

/** Updates the missed-call and unread-SMS badges of all targets. */
class IndicatorRefreshTask implements Runnable {
    final MultiWaveView view;

    IndicatorRefreshTask(MultiWaveView view) {
        this.view = view;
    }

    @Override
    public void run() {
        for (Object target : view.targets) {
            view.registerIndicator((TargetDrawable) target);
        }
    }
}
