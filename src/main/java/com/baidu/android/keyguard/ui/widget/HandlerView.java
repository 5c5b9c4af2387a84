/*
 * Keeps a progress target handed in by setProgressTarget and draws it after the image. Until a
 * target is set, only the image is drawn.
 */
package com.baidu.android.keyguard.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.keyguard.ui.widget.multiwaveview.ProgressTargetDrawable;
import com.baidu.android.keyguard.utils.StatReporter;

/**
 * Image view that additionally draws a progress target on top of its image.
 */
public class HandlerView extends ImageView {
    private ProgressTargetDrawable progressDrawable;

    public HandlerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * The target must not be null, since it is used right away to bind the text view. A second
     * call replaces the earlier target.
     */
    public void setProgressTarget(final ProgressTargetDrawable progressTarget, final TextView progressView) {
        progressDrawable = progressTarget;
        progressDrawable.setTextView(progressView);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // draw the progress over the image
        if (progressDrawable != null) {
            progressDrawable.draw(canvas);
        }
        StatReporter.report("HandlerView", "onDraw");
    }
}
