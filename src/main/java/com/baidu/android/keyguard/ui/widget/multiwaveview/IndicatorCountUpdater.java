package com.baidu.android.keyguard.ui.widget.multiwaveview;

import com.baidu.android.keyguard.utils.IntentFactory;

/** Reads the badge count of an indicator target: label 1 (messages) unread SMS, else missed calls. */
class IndicatorCountUpdater implements Runnable {
    final MultiWaveView view;
    final TargetDrawable target;

    IndicatorCountUpdater(MultiWaveView view, TargetDrawable target) {
        this.view = view;
        this.target = target;
    }

    @Override
    public void run() {
        ((IndicatorTargetDrawable) target).setCount(target.getLabel() == 1
                ? IntentFactory.getUnreadSmsCount(view.context)
                : IntentFactory.getMissedCallCount(view.context, true));
        view.invalidate();
    }
}
