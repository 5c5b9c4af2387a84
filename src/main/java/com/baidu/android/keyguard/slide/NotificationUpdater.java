/*
 * Builds, refreshes or removes the lock screen notification panel from two counts:
 * IntentFactory.countNotifications with false, and missed calls. When either count is positive, it
 * inflates the panel into slideScreen once and disables the constellation. Each half then shows
 * with its count, dismiss listener and click listener, and a half whose count is zero is hidden.
 * The layout's has flags follow what is shown. KeyguardSlideLayout posts it, for example 1500 ms
 * after onCancel.
 */
package com.baidu.android.keyguard.slide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.IntentFactory;

/**
 * 更新锁屏通知
 *
 */
class NotificationUpdater implements Runnable
{
    final KeyguardSlideLayout slideLayout;
    NotificationUpdater(KeyguardSlideLayout theSlideLayout) {
        slideLayout = theSlideLayout;
    }
    @Override
    public void run() {
        int count = IntentFactory.countNotifications(slideLayout.getContext() , false );
        int call = IntentFactory.countMissedCalls(slideLayout.getContext());
        // The panel appears when either count is positive. Otherwise an existing panel is removed.
        if (count + call > 0)
        {
            // The panel is inflated only while notificationView is null, so later runs reuse it;
            // the dismiss listeners reset it to null after removing it.
            if (slideLayout.notificationView == null)
            {
                RelativeLayout.LayoutParams notificationLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                notificationLayout
                        .addRule(RelativeLayout.CENTER_IN_PARENT);
                // The panel is centered, with side margins from dimension resources and no
                // vertical margin.
                notificationLayout.setMargins(
                        (int) (slideLayout.context.getResources()
                                .getDimension(
                                        R.dimen.slide_notification_left_margin)),
                        0,
                        (int) (slideLayout.context.getResources()
                                .getDimension(
                                        R.dimen.slide_notification_right_margin)),
                        0);
                LayoutInflater inflater = LayoutInflater
                        .from(slideLayout.context);
                // It is inflated with no parent, so the params built above take effect through
                // addView.
                slideLayout.notificationView = (RelativeLayout) inflater.inflate(
                        R.layout.slide_notification, null);
                slideLayout.slideScreen.addView(slideLayout.notificationView,
                        notificationLayout);
            }
            
            slideLayout.disableConstellation();

            slideLayout.notificationView.setVisibility(View.VISIBLE);
            
            // These lookups search the layout's whole tree, which includes the panel just added.
            RelativeLayout callLayout = (RelativeLayout) slideLayout
                    .findViewById(R.id.slide_notification_call);
            RelativeLayout messageLayout = (RelativeLayout) slideLayout
                    .findViewById(R.id.slide_notification_message);
            LinearLayout callExitLayout = (LinearLayout) slideLayout
                    .findViewById(R.id.slide_notification_call_exit_layout);
            LinearLayout messageExitLayout = (LinearLayout) slideLayout
                    .findViewById(R.id.slide_notification_message_exit_layout);
            if (call > 0)
            {
                slideLayout.hasCallNotification = true;
                callLayout.setVisibility(View.VISIBLE);
                callExitLayout.setVisibility(View.VISIBLE);
                TextView tv = (TextView) slideLayout
                        .findViewById(R.id.slide_notification_call_title);
                tv.setText(String.valueOf(call));
                // setOnClickListener replaces the previous listener, so repeated runs don't stack
                // handlers; reportCallShown fires on every run that has calls.
                callExitLayout
                        .setOnClickListener(new CallNotificationDismissListener(this ,
                                callLayout, callExitLayout));
                callLayout
                        .setOnClickListener(new CallNotificationClickListener(this));
                slideLayout.statsReporter.reportCallShown();
            }
            else
            {
                slideLayout.hasCallNotification = false;
                callLayout.setVisibility(View.GONE);
                callExitLayout.setVisibility(View.GONE);
            }
            if (count > 0)
            {
                // The badge shows a second count taken with true, not the count that decided
                // visibility.
                int sms = IntentFactory
                        .countNotifications(
                                slideLayout.getContext(), true);
                slideLayout.hasMessageNotification = true;
                messageLayout.setVisibility(View.VISIBLE);
                messageExitLayout.setVisibility(View.VISIBLE);
                TextView tv = (TextView) slideLayout
                        .findViewById(R.id.slide_notification_message_title);
                tv.setText(String.valueOf(sms));
                messageExitLayout
                        .setOnClickListener(
                                new MessageNotificationDismissListener(this ,
                                        messageLayout,
                                        messageExitLayout));
                messageLayout
                        .setOnClickListener(new MessageNotificationClickListener(this));
                slideLayout.statsReporter.reportMessageShown();
            }
            else
            {
                slideLayout.hasMessageNotification = false;
                messageLayout.setVisibility(View.GONE);
                messageExitLayout.setVisibility(View.GONE);
            }               
        }
        else if(slideLayout.notificationView != null)
        {
            // Nothing left to show: the panel goes and the constellation comes back, as after a
            // dismiss.
            slideLayout.slideScreen.removeView(slideLayout.notificationView);
            // Both flags are cleared so a later dismiss tap finds no remaining half.
            slideLayout.notificationView = null;
            slideLayout.hasCallNotification = false;
            slideLayout.hasMessageNotification = false;
            slideLayout.enableConstellation();
        }
    }
}
