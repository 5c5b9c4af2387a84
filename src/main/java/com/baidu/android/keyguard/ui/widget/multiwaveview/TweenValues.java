package com.baidu.android.keyguard.ui.widget.multiwaveview;

/** Alpha, position and rotation of a TargetDrawable at one end of a TargetTween. */
public class TweenValues {
    final float alpha;
    final float x;
    final float y;
    final float degree;

    public TweenValues(float alpha, float x, float y) {
        this(alpha, x, y, 0.0f);
    }

    public TweenValues(float alpha, float x, float y, float degree) {
        this.alpha = alpha;
        this.x = x;
        this.y = y;
        this.degree = degree;
    }
}
