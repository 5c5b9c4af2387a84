/*
 * Draws the wrapped drawable scaled, then, when progress is shown, a 5 px ring arc on a circle of
 * the given radius centred at half of getWidth() and getHeight(). The arc's length is proportional
 * to percentage, and its colour is picked from three thresholds. An optional TextView mirrors the
 * progress text. setShowProgress, setText and setTextView apply the same rule: show the text only
 * while progress is shown and the text is non-empty, otherwise hide it. So the three can be called
 * in any order.
 */
package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.keyguard.R;

public class ProgressTargetDrawable extends TargetDrawable {
    private Paint mDrawPaint;
    private Paint mTextPaint;
    private Paint.FontMetrics mFontMetrics;
    
    private static final String TAG = "ProgressTargetDrawable";
    private static final float ALPHA_FACTOR_PROGRESS = 0.8f;
    private static final int PROGRESS_START_ANGLE = 270;
    private static final int PROGRESS_FULL_ANGLE = 360;
    private static final float THRESHOLD_CRITICAL = 0.1f;
    private static final float THRESHOLD_LOW = 0.25f;
    
    private static final int COLOR_CRITICAL = Color.rgb(247, 37, 37);
    private static final int COLOR_LOW = Color.rgb(247, 136, 37);
    private static final int COLOR_NORMAL = Color.rgb(47, 199, 22);
    
    private float mTextSize;
    private float mTextHeight;

    private boolean showProgress;

    /**
     * 进度条的半径。
     * Radius of the progress arc.
     */
    private float radius;

    /**
     * 进度条的进度。0 - 1；
     * The progress of the progress bar. Number in [0, 1].
     */
    private float percentage;
    
    private TextView mTextView;
    
    private String text;
    
    private RectF mProgressRectF = new RectF();

    public ProgressTargetDrawable(Resources res, int resId) {
        this(res, resId == 0 ? null : res.getDrawable(resId));
    }

    public ProgressTargetDrawable(Resources res, Drawable drawable) {
        super(res, drawable);
        setupPaint(res);
    }

    private void drawProgress(Canvas canvas, int alpha) {
        if (showProgress) {
            // The arc is drawn at 80% of the icon alpha, so 255 becomes 204.
            mDrawPaint.setAlpha(Math.round(ALPHA_FACTOR_PROGRESS * alpha));
            float angle = percentage * PROGRESS_FULL_ANGLE;
            mProgressRectF.set(getWidth() * 0.5f - radius, getHeight() * 0.5f - radius,
                    getWidth() * 0.5f + radius, getHeight() * 0.5f + radius);
            // Angles run clockwise from 3 o'clock, so 270 is the top. The arc starts angle degrees
            // before the top and sweeps clockwise up to it. At 0.25 it starts at 180 and sweeps
            // 90, running from the left to the top; at 1.0 it is a full ring.
            canvas.drawArc(mProgressRectF, PROGRESS_START_ANGLE - angle, angle, false, mDrawPaint);

        }
    }
    
    private void setProgressColor() {
        // Bands: above 0.25 is normal, above 0.1 up to 0.25 is low, and 0.1 or less is critical,
        // so 0.25 itself is low. Float.compare ranks NaN above every number, so NaN picks normal.
        if(Float.compare(percentage, THRESHOLD_LOW) > 0) {
            // going to draw normal color
            mDrawPaint.setColor(COLOR_NORMAL);
        } else if(Float.compare(percentage, THRESHOLD_CRITICAL) <= 0) {
            // going to draw critical color
            mDrawPaint.setColor(COLOR_CRITICAL);
        } else {
            // going to draw low color
            mDrawPaint.setColor(COLOR_LOW);
        }
    }
    
    /**
     * 初始化进度条画笔，抗锯齿，涂抹颜色，填充样式，粗细等。
     * initial the paint of progress bar, anti-alias, color, style
     * @param res
     */
    private void setupPaint(Resources res) {
        mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDrawPaint.setColor(COLOR_NORMAL);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        // Stroke width in pixels; it is not affected by mScaleX or mScaleY, since the arc is drawn
        // after the canvas is restored.
        mDrawPaint.setStrokeWidth(5);
        
        mTextSize = res.getDimension(R.dimen.keyguard_lockscreen_status_line_font_size);

        mTextPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(res.getDimension(R.dimen.keyguard_lockscreen_status_line_font_size));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setColor(Color.WHITE);
        mFontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = mFontMetrics.bottom - mFontMetrics.top;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable == null) {
            return;
        }

        int alpha = getAlphaInt(mAlpha);

        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(mScaleX, mScaleY);
        mDrawable.setAlpha(alpha);
        mDrawable.draw(canvas);
        // Restored before the arc so the scale applies to the icon only, not to the ring.
        canvas.restore();
        drawProgress(canvas, alpha);

    }

    /**
     * 更新进度，并按进度设置颜色。
     * Updates the progress and sets the color for it.
     *
     * @param percentage 百分比。0 - 1.
     */
    public void setPercentage(float percentage) {
        // The colour is updated at once, so it always matches the latest percentage; no redraw is
        // requested here.
        this.percentage = percentage;
        setProgressColor();
    }

    public void setProgressBarRadius(float radius) {
        // The ring's radius, in the same unscaled coordinates as getWidth() and getHeight().
        this.radius = radius;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        if(mTextView != null) {
            if(showProgress && !TextUtils.isEmpty(text)) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(text);
            } else {
                mTextView.setVisibility(View.GONE);
            }
        }
    }
    
    public void setText(String text) {
        this.text = text;
        if(mTextView != null) {
            if(showProgress && !TextUtils.isEmpty(text)) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(text);
            } else {
                mTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setTextView(TextView tv) {
        this.mTextView = tv;
        // Applies the visibility rule at once, so a view attached late still matches the current
        // state.
        if(showProgress && !TextUtils.isEmpty(this.text)) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(this.text);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }
}
