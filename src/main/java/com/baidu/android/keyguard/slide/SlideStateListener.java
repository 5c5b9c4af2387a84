/*
 * Reacts to slide-state changes of the activity's slide view, logging both the old and the new
 * state. State 0 may turn the constellation back on. State 8 fades and turns it off, removes the
 * guidance, and marks the slide-down guide as shown when it was due. Other states are only logged.
 */
package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.slideview.SlideStateCallback;
import com.baidu.android.keyguard.ui.widget.ConstellationView;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

class SlideStateListener implements SlideStateCallback {
    final KeyguardSlideActivity activity;

    SlideStateListener(KeyguardSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        StatReporter.report("KeyguardSlideActivity", "oldState:" + oldState);
        StatReporter.report("KeyguardSlideActivity", "newState:" + newState);
        switch (newState) {
            case 0:
                // The constellation is re-enabled only when its view exists and no notification
                // view is present.
                if ((activity.slideV.getConstellationView() != null)
                        && (activity.slideV.getNotificationView() == null)) {
                    activity.slideV.enableConstellation();
                }
                break;
            case 8:
                ConstellationView sliderView = activity.slideV.getConstellationView();
                // Without a constellation view, the guidance removal and the guide flag below
                // still run.
                if (sliderView != null) {
                    sliderView.setFadeState(true);
                    sliderView.setEnabled(false);
                    activity.slideV.disableConstellation();
                }
                activity.slideV.removeGuidance();
                if (UpdatePrefs.isSlideDownGuideDue(activity)) {
                    UpdatePrefs.setSlideDownGuideShown(activity, true);
                }
                break;
            default:
                break;
        }
    }
}
