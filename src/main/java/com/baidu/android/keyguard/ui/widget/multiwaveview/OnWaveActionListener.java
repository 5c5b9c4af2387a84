package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.view.MotionEvent;
import android.view.View;

/** What MultiWaveView reports about a gesture on the unlock ring. */
public interface OnWaveActionListener {

    /** The ring was grabbed at its center (what is the new state). */
    void onGrabbed(View v, int what);

    /** The finger left a target (what is -1), or the ring went back to rest. */
    void onReleased(View v, int what);

    /** The finger entered target what. */
    void onTrigger(View v, int what);

    /** The finger was lifted over target which; isRelease is false for the refresh target in the recent-apps mode. */
    void onTargetSelected(View v, int which, boolean isRelease);

    /** Every touch event of a gesture on the ring. */
    void onCenterTouch(View v, MotionEvent e);

    /** Every touch event after a long press on the ring. */
    void onAppTouch(View v, MotionEvent e);

    void showRecentAppView();

    void removeRecentAppView();
}
