/*
 * Adds a rotating flag that callers set and read; drawing defers entirely to TargetDrawable, so
 * the flag itself doesn't change what is drawn here.
 */
package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class RotateTargetDrawable extends TargetDrawable {
    private boolean rotating = false;
    
    public RotateTargetDrawable(Resources res, Drawable drawable) {
        super(res, drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
    
    public boolean isRotating() {
        return rotating;
    }

    public void setRotating(boolean rotating) {
        this.rotating = rotating;
    }
}
