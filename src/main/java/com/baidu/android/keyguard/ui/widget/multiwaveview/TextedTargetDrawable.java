package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/** A target drawable with a line of text centered above it. */
public class TextedTargetDrawable extends TargetDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    private String text;

    public TextedTargetDrawable(Resources res, Drawable drawable, float textSize) {
        super(res, drawable);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Draws the text with its baseline at y, centered on the drawable's x. */
    protected void drawText(Canvas canvas, float y) {
        if (text != null) {
            textPaint.setAlpha(getAlphaInt(mAlpha));
            canvas.drawText(text, mTranslationX, y, textPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawText(canvas, mTranslationY - getHeight() * 0.5f - textPaint.descent());
    }
}
