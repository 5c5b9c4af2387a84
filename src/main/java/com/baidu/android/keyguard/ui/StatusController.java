package com.baidu.android.keyguard.ui;

/**
 * Interface of status change
 */
interface StatusController {

    /**
     * ConstellationController implements this. Apart from onReset, each call there is handed to
     * its wave view.
     */
    void onReset();

    void setWaveOffset(float x, float y, float spacing);

    void setHintText(String text);

    void setHintVisible(boolean visible);

    void setEnabledState(boolean showTarget, boolean anim);

    void resetWave();

    void updateState(boolean showTarget, boolean anim);

    void hideHandle();

    int getTargetCount();

    void showHandle();

    void stopBatteryUpdates();

    void startBatteryUpdates();

    void setTargetsEnabled();

    void stopRotation();

    /** True while the pager is dragged: the ring takes no touches then. */
    void setTouchEnabled(boolean pagerDragging);

    /** The vertical offset of the hot-word pages, room for the ring's hint button. */
    int getVerticalOffset();

}
