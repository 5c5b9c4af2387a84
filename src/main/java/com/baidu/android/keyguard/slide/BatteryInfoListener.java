/*
 * Reacts to slide-pager and battery events for a KeyguardSlideLayout by writing into that layout's
 * fields and views. A drag start, or a return to page 0, schedules the layout's
 * notificationUpdater to run 1.5 seconds later. A finished scroll reloads the weather line without
 * asking for an update and then reports the slide as hidden. A battery refresh builds the charging
 * header on first use and then shows or hides it.
 */
package com.baidu.android.keyguard.slide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ui.SimpleStatusListener;
import com.baidu.android.keyguard.utils.StatReporter;

class BatteryInfoListener extends SimpleStatusListener {
    final KeyguardSlideLayout layout;

    BatteryInfoListener(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDragStart() {
        this.layout.postDelayed(this.layout.notificationUpdater, 1500L);
    }

    @Override
    public void onPageChanged(int page) {
        if (page == 0) {
            this.layout.postDelayed(this.layout.notificationUpdater, 1500L);
        }
    }

    @Override
    public void onRefreshBatteryInfo(boolean showBatteryInfo, boolean pluggedIn, int batteryLevel) {
        StatReporter.report("KeyguardSlideMainLayout", "onRefreshBatteryInfo batteryLevel:" + batteryLevel);
        StatReporter.report("KeyguardSlideMainLayout", "onRefreshBatteryInfo pluggedIn:" + pluggedIn);
        StatReporter.report("KeyguardSlideMainLayout", "onRefreshBatteryInfo showBatteryInfo:" + showBatteryInfo);
        // The header is inflated and attached once; later calls find headerLayout set and only
        // update the views cached here. The lookups come after addView because the header is
        // inflated with no parent, so its children belong to no tree until it is added.
        if (this.layout.headerLayout == null) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeParams.setMargins(0, 0, 0, (int) this.layout.context.getResources().getDimension(R.dimen.slide_charing_buttom_margin));
            LayoutInflater inflater = LayoutInflater.from(this.layout.context);
            this.layout.headerLayout = ((LinearLayout) inflater.inflate(R.layout.slide_charging, null));
            this.layout.slideScreen.addView(this.layout.headerLayout, relativeParams);
            this.layout.slideImageHolder = ((ImageView) this.layout.findViewById(R.id.slide_charging_img));
            this.layout.statusImage = ((ImageView) this.layout.findViewById(R.id.slide_charging_battery));
            this.layout.titleView = ((TextView) this.layout.findViewById(R.id.slide_battery_value));
        }
        if (pluggedIn) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) this.layout.context.getResources().getDimension(R.dimen.slide_charing_height));
            this.layout.headerLayout.setVisibility(View.VISIBLE);
            // The fill bar's width is the battery share of the screen width: at a width of 1080
            // and level 50 it is 1080 * 50 / 100 = 540 pixels.
            this.layout.statusImage.setLayoutParams(new FrameLayout.LayoutParams((int) (KeyguardCache.screenWidth * batteryLevel / 100.0F), (int) this.layout.context.getResources().getDimension(R.dimen.slide_charing_height)));
            // The image slides from the parent's right edge (1.0) to ten points below the level,
            // once a second, without end. At level 50 it runs from 1.0 to 0.4 of the parent width,
            // and below level 10 the end value turns negative.
            Animation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, (batteryLevel - 10) / 100.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            hideAnimation.setDuration(1000L);
            hideAnimation.setRepeatMode(Animation.RESTART);
            hideAnimation.setRepeatCount(Animation.INFINITE);
            hideAnimation.setAnimationListener(new ChargingAnimationListener(this));
            // Clearing first lets each refresh restart the sweep with the new end point instead of
            // keeping the old one.
            this.layout.slideImageHolder.clearAnimation();
            this.layout.slideImageHolder.startAnimation(hideAnimation);
            this.layout.slideImageHolder.setLayoutParams(params);
            this.layout.titleView.setText(String.valueOf(batteryLevel) + "%");
        } else {
            // Unplugged, the header is hidden and the endless sweep started above is stopped; the
            // null check covers a holder that was never found.
            this.layout.headerLayout.setVisibility(View.GONE);
            if (this.layout.slideImageHolder != null) {
                this.layout.slideImageHolder.clearAnimation();
            }
        }
    }

    @Override
    public void onScrollEnd() {
        // Passing false means a missing forecast only leaves the text empty and does not set the
        // weather-update flag.
        new WeatherTask(this.layout).execute(new Boolean[]{false});
        this.layout.slideCallback.onHidden();
    }

}
