/*
 * Draws a white circular progress arc that starts at the top, with a comet-head drawable at its
 * leading end. init reads the width and offset dimensions once, then builds a stroke paint as
 * thick as the offset and a bounds square inset by it. setProgress only stores a value, and onDraw
 * turns it into the sweep angle, the alpha and the head position, so a new value appears on the
 * next draw.
 */
package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.StatReporter;

public class CometProgressView extends View {

    private Paint paint;

    private RectF progressBounds;

    private float progress = 0;

    /**
     * Degrees per unit of progress, so a progress of 60 sweeps the full 360 degrees.
     */
    private int progressScale = 6;

    private float width = 0;

    private float offset = 0;

    private float startAngle;

    private float sweepAngle;

    public CometProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void drawArc(Canvas canvas, RectF bounds, boolean useCenter, Paint paint) {
        canvas.drawArc(bounds, startAngle, sweepAngle, useCenter, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void init(Context context) {
        width = context.getResources().getDimension(R.dimen.comet_progress_width);
        offset = context.getResources().getDimension(R.dimen.comet_progress_offset);
        StatReporter.report(CometProgressView.class.getSimpleName(), "mCometProgressWidth:" + width);
        StatReporter.report(CometProgressView.class.getSimpleName(), "mCometProgressOffset:" + offset);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(offset);

        progressBounds = new RectF(offset, offset, width - offset, width - offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        startAngle = -90;
        sweepAngle = progressScale * progress;

        // Below progress 10 the alpha stays at 42; from there it rises linearly, e.g. progress 30
        // gives 30 * 255 / 60 = 127 and progress 60 gives 255.
        int alpha = (int) ((int) progress < 10 ? 42 : (int) progress * 255 / 60);
        paint.setAlpha(alpha);

        drawArc(canvas, progressBounds, false, paint);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        // Moving the origin to the centre and rotating by -90 makes angle 0 point up, where the
        // arc starts; the half-offset shift below centres the offset-sized head on the arc's
        // radius of (width - 2 * offset) / 2.
        canvas.translate(width / 2, width / 2);
        Drawable headDrawable = getResources().getDrawable(R.drawable.ic_lockscreen_handle_comet_head);
        canvas.rotate(-90);
        canvas.translate(-offset * 0.5f, -offset * 0.5f);

        float x = (float) (Math.cos(Math.toRadians(progressScale * progress)) * ((width - 2 * offset) / 2));
        float y = (float) (Math.sin(Math.toRadians(progressScale * progress)) * ((width - 2 * offset) / 2));

        headDrawable.setAlpha(alpha);

        canvas.translate(x, y);

        headDrawable.setBounds(0, 0, (int) offset, (int) offset);

        headDrawable.draw(canvas);
        canvas.restore();
    }
}
