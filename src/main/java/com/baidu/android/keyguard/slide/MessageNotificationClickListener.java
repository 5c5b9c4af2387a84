/*
 * On click, counts the message notifications again, starts the SMS unlock intent with that count,
 * stores the current time as the last notification time, and records the same count in the stats.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;

import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.Calendar;

/**
 * Unlocks into the messages, counted again at click time.
 */
class MessageNotificationClickListener implements View.OnClickListener {
    final NotificationUpdater updater;

    MessageNotificationClickListener(NotificationUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        int sms = IntentFactory.countNotifications(updater.slideLayout.context, true);
        updater.slideLayout.startUnlockIntent(IntentFactory.getSmsIntent(sms), true);
        // The time is stored as a decimal string of epoch milliseconds.
        UpdatePrefs.setLastNotificationTime(updater.slideLayout.getContext(),
                String.valueOf(Calendar.getInstance().getTimeInMillis()));
        updater.slideLayout.statsReporter.recordSms(sms);
    }
}
