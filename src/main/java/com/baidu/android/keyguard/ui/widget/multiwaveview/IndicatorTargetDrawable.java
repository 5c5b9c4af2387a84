/*
 * Draws the wrapped drawable centred on its translation and scaled, then draws a count badge at
 * its upper-left or upper-right corner in the same transformed canvas. The badge is a background
 * drawable with a white number centred on it. Counts of 10 and above show as "9+". A count of zero
 * or less, or a near-zero alpha, draws no badge. setCount and setCountPosition only store values,
 * which take effect on the next draw.
 */
package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.baidu.android.keyguard.R;

public class IndicatorTargetDrawable extends TargetDrawable {
    /** Corner of the drawable where the badge is drawn. */
    public enum CountPosition {
        POSITION_UP_LEFT, POSITION_UP_RIGHT
    }

    /**
     * The badge's left edge sits at x = 18 (x = -18 for the upper-left position) and its top at y
     * = -8, in the drawable's unscaled coordinates.
     */
    private static final float INDICATOR_DX = 18f;
    private static final float INDICATOR_DY = -8f;
    private static final float TEXT_SIZE = 20f;

    private Paint mPaint;
    private Paint.FontMetrics mFontMetrics;
    private Drawable mCountBackground;
    private float mCountBgWidth;
    private float mCountBgHeight;

    /**
     * 指示器角标显示的内容。
     * Content displayed in indicator's corner.
     */
    private int mCount = 0;
    private CountPosition mCountPosition = CountPosition.POSITION_UP_RIGHT;

    public IndicatorTargetDrawable(Resources res, int resId) {
        this(res, resId == 0 ? null : res.getDrawable(resId));
    }

    public IndicatorTargetDrawable(Resources res, Drawable drawable) {
        super(res, drawable);

        mCountBackground = res.getDrawable(R.drawable.missed_count_bg);
        mCountBgWidth = mCountBackground.getIntrinsicWidth();
        mCountBgHeight = mCountBackground.getIntrinsicHeight();
        setupPaint();
    }

    private void drawCount(Canvas canvas, CountPosition position, int alpha) {
        // The visibility test uses the float mAlpha, while the badge is painted with the int alpha
        // passed in.
        if (mCount <= 0 || !(mAlpha > 0.001f)) {
            return;
        }

        String countContent = mCount < 10 ? String.valueOf(mCount) : "9+";
        float left;
        float right;
        float bottom;

        // 计算指示器角标位置。
        // Calculate the position of badges.
        switch (position) {
            case POSITION_UP_LEFT:
                left = -INDICATOR_DX;
                right = left + mCountBgWidth;
                bottom = INDICATOR_DY + mCountBgHeight;
                break;

            default:
                left = INDICATOR_DX;
                right = left + mCountBgWidth;
                bottom = INDICATOR_DY + mCountBgHeight;
                break;
        }

        // Example with a 30×20 background at the upper right: the bounds are (18, -8, 48, 12), so
        // the text is centred at x = 33 and the badge's centre y is 2.
        mCountBackground.setBounds(Math.round(left), Math.round(INDICATOR_DY),
                Math.round(right), Math.round(bottom));
        mCountBackground.setAlpha(alpha);
        mCountBackground.draw(canvas);

        mPaint.setAlpha(alpha);
        // The baseline goes 0.4 × (top + bottom) of the font metrics below the badge centre; top
        // is negative, so this lowers the text to look vertically centred.
        canvas.drawText(countContent, (right + left) * 0.5f, (bottom + INDICATOR_DY) * 0.5f
                - (mFontMetrics.bottom + mFontMetrics.top) * 0.4f, mPaint);
    }

    private void setupPaint() {
        mPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TEXT_SIZE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setColor(Color.WHITE);

        mFontMetrics = mPaint.getFontMetrics();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }

        int alpha = getAlphaInt(mAlpha);

        // Translate to the target position, scale, then shift back by half the size so the
        // drawable's centre lands on that position.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(mTranslationX, mTranslationY);
        canvas.scale(mScaleX, mScaleY);
        canvas.translate(getWidth() * -0.5f, getHeight() * -0.5f);
        mDrawable.setAlpha(alpha);
        mDrawable.draw(canvas);

        // Drawn before restore so the badge gets the same translation and scale as the icon.
        drawCount(canvas, mCountPosition, alpha);
        canvas.restore();
    }

    /**
     * 获取角标显示的数量。
     * Gets the count shown in the badge.
     */
    public int getCount() {
        return mCount;
    }

    /**
     * 获取角标显示的位置。
     * Gets the location of count displayed.
     */
    public CountPosition getCountPosition() {
        return mCountPosition;
    }

    /**
     * 设置角标显示的数量。
     * Sets the count shown in the badge.
     */
    public void setCount(int count) {
        mCount = count;
    }

    /**
     * 设置角标显示的位置。
     * Sets the location of count displayed.
     */
    public void setCountPosition(CountPosition position) {
        mCountPosition = position;
    }
}
