/*
 * Clears the layout's message flag, hides the message row and its exit control, stamps the last
 * notification time and reports the dismissal. Only when no call notification is flagged does it
 * remove the whole notification view from the slide screen, clear the reference and re-enable the
 * constellation.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.Calendar;

/**
 * Hides the message row; the panel goes when no call row is flagged either.
 */
class MessageNotificationDismissListener implements View.OnClickListener {
    final NotificationUpdater updater;
    final RelativeLayout messageLayout;
    final LinearLayout messageExitLayout;

    MessageNotificationDismissListener(NotificationUpdater updater, RelativeLayout messageLayout,
            LinearLayout messageExitLayout) {
        this.updater = updater;
        this.messageLayout = messageLayout;
        this.messageExitLayout = messageExitLayout;
    }

    @Override
    public void onClick(View v) {
        // Cleared before anything else so the layout no longer counts a message notification.
        updater.slideLayout.hasMessageNotification = false;
        messageLayout.setVisibility(View.GONE);
        messageExitLayout.setVisibility(View.GONE);
        // Same time stamp as a click on the message, so dismissing also marks the messages as
        // seen.
        UpdatePrefs.setLastNotificationTime(updater.slideLayout.getContext(),
                String.valueOf(Calendar.getInstance().getTimeInMillis()));
        updater.slideLayout.statsReporter.reportNotificationDismissed();
        if (!updater.slideLayout.hasCallNotification) {
            // The view is removed from the slide screen before the field is cleared, since the
            // field is the only handle to it here.
            updater.slideLayout.slideScreen.removeView(updater.slideLayout.notificationView);
            updater.slideLayout.notificationView = null;
            // The constellation comes back only once the notification panel is gone.
            updater.slideLayout.enableConstellation();
        }
    }
}
