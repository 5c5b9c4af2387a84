package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A drawable placed by its center at (x, y), with alpha, scale and rotation. Tweener animates the
 * "x", "y", "alpha" and "degree" properties through the setters below.
 */
public class TargetDrawable {
    public static final int[] STATE_ACTIVE = { android.R.attr.state_enabled, android.R.attr.state_active };
    public static final int[] STATE_INACTIVE = { android.R.attr.state_enabled, -android.R.attr.state_active };
    public static final int[] STATE_FOCUSED = { android.R.attr.state_enabled, android.R.attr.state_focused };

    protected Drawable mDrawable;
    protected float mTranslationX = 0.0f;
    protected float mTranslationY = 0.0f;
    protected float mScaleX = 1.0f;
    protected float mScaleY = 1.0f;
    protected float mAlpha = 1.0f;
    private float mDegree = 0.0f;
    private int mLabel;

    public TargetDrawable(Resources res, Drawable drawable) {
        this(res, drawable, drawable == null ? 0 : drawable.getIntrinsicWidth(),
                drawable == null ? 0 : drawable.getIntrinsicHeight());
    }

    public TargetDrawable(Resources res, Drawable drawable, int width, int height) {
        mDrawable = drawable == null ? null : drawable.mutate();
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, width, height);
        }
        setState(STATE_INACTIVE);
    }

    public static int getAlphaInt(float alpha) {
        return Math.round(255 * Math.max(0.0f, Math.min(1.0f, alpha)));
    }

    public void setState(int[] state) {
        if (mDrawable != null) {
            mDrawable.setState(state);
        }
    }

    public boolean hasState(int[] state) {
        return mDrawable instanceof StateListDrawable
                && ((StateListDrawable) mDrawable).findStateDrawableIndex(state) != -1;
    }

    public boolean isValid() {
        return mDrawable != null;
    }

    public int getWidth() {
        return mDrawable != null ? mDrawable.getBounds().width() : 0;
    }

    public int getHeight() {
        return mDrawable != null ? mDrawable.getBounds().height() : 0;
    }

    public float getX() {
        return mTranslationX;
    }

    public float getY() {
        return mTranslationY;
    }

    public void setX(float x) {
        mTranslationX = x;
    }

    public void setY(float y) {
        mTranslationY = y;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public float getDegree() {
        return mDegree;
    }

    public void setDegree(float degree) {
        mDegree = degree;
    }

    public int getLabel() {
        return mLabel;
    }

    public void setLabel(int label) {
        mLabel = label;
    }

    public void draw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }
        canvas.save();
        canvas.translate(mTranslationX, mTranslationY);
        canvas.scale(mScaleX, mScaleY);
        canvas.rotate(mDegree);
        canvas.translate(getWidth() * -0.5f, getHeight() * -0.5f);
        mDrawable.setAlpha(getAlphaInt(mAlpha));
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
