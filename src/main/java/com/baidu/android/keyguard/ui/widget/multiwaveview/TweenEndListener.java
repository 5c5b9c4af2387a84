package com.baidu.android.keyguard.ui.widget.multiwaveview;

/** Told when a TargetTween has run its last step. */
public interface TweenEndListener {
    void onTweenEnd(TargetDrawable target);
}
