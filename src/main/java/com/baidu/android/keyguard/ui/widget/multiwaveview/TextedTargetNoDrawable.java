package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.content.res.Resources;
import android.graphics.Canvas;

/** Only the text is drawn, at the target's position; the drawable just gives the size. */
public class TextedTargetNoDrawable extends TextedTargetDrawable {

    public TextedTargetNoDrawable(Resources res, int drawableResId, float textSize) {
        super(res, res.getDrawable(drawableResId), textSize);
    }

    @Override
    public void draw(Canvas canvas) {
        drawText(canvas, mTranslationY);
    }
}
