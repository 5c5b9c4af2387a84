/*
 * Handles a tap on the missed-call half of the notification panel: it counts missed calls, builds
 * a call intent from that count, and sends it through the layout's unlock path. It then stamps the
 * notification time and reports the count.
 */
package com.baidu.android.keyguard.slide;

import android.content.Intent;
import android.view.View;

import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.Calendar;

/**
 *  点击打开通知监听
 *
 */
class CallNotificationClickListener implements View.OnClickListener
{
    final NotificationUpdater updater;
    CallNotificationClickListener(NotificationUpdater updater) {
        this.updater = updater;
    }
    @Override
    public void onClick(View v) {
        int call = IntentFactory.countMissedCalls(
                updater.slideLayout.context);
        Intent intent = IntentFactory
                .createCallIntent(call);
        updater.slideLayout.startUnlockIntent(intent, true);
        // The time is stored as a decimal string of epoch milliseconds, the same form the dismiss
        // listeners write.
        UpdatePrefs.setLastNotificationTime(
                updater.slideLayout.getContext(),
                String.valueOf(Calendar.getInstance()
                        .getTimeInMillis()));
        updater.slideLayout.statsReporter.recordCall(call);
    }
    
}
