/*
 * Hides the missed-call half of the notification panel when its exit control is tapped. It clears
 * the layout's call flag, stamps the last notification time and reports the dismissal.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.Calendar;

/**
 * 点击消除通知监听
 *
 */
class CallNotificationDismissListener implements View.OnClickListener
{
    final NotificationUpdater updater;
    final RelativeLayout callLayout ;
    final LinearLayout callExitLayout ;
    
    CallNotificationDismissListener (NotificationUpdater theUpdater 
            , RelativeLayout theCallLayout , LinearLayout theCallExitLayout) {
        updater = theUpdater;
        callLayout = theCallLayout;
        callExitLayout = theCallExitLayout;
    }
    @Override
    public void onClick(View v) {
        updater.slideLayout.hasCallNotification = false;
        callLayout.setVisibility(View.GONE);
        callExitLayout.setVisibility(View.GONE);
        UpdatePrefs.setLastNotificationTime(
                updater.slideLayout.getContext(),
                String.valueOf(Calendar.getInstance()
                        .getTimeInMillis()));
        updater.slideLayout.statsReporter.reportNotificationDismissed();
        // The whole panel goes only when no message half remains. Nulling the reference lets
        // NotificationUpdater inflate a fresh panel later, and enableConstellation reverses the
        // disableConstellation that NotificationUpdater applied.
        if (!updater.slideLayout.hasMessageNotification)
        {
            updater.slideLayout.slideScreen.removeView(updater.slideLayout.notificationView);
            updater.slideLayout.notificationView = null;
            updater.slideLayout.enableConstellation();
        }
    }
}
