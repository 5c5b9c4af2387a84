/*
 * Replaces the 30-degree steps of RotateProgressBar with finer steps: 36 per turn on SDK levels
 * above 15, and 25 otherwise. The frame delay shrinks to match, so a turn takes about as long.
 * Here rotationAngle holds a drawable level, not degrees.
 */
package com.baidu.android.keyguard.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * 重写RotateProgressBar，使用更加平滑的动画。
 * Refactors RotateProgressBar to a more smoothly implement.
 */
public class SmoothProgressBar extends RotateProgressBar {
	private static int sdkSpeedFactor = 25;
	static {
		if(Build.VERSION.SDK_INT > 15) {
			sdkSpeedFactor = 36;
		} else {
			sdkSpeedFactor = 25;
		}
	}
	
    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFrameDelay();
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFrameDelay();
    }
    
    // 按每圈的步数缩放帧延时。
    // Scales the frame delay by the number of steps per turn.
    private void loadFrameDelay() {
        // Runs after the parent's constructor has set the delay: 200 ms gives 67 ms with 36 steps
        // and 96 ms with 25 steps.
        frameDelay = (int) (frameDelay * 12f / sdkSpeedFactor + 0.5f);
    }
    
    /**
     * 采用level-list实现动画。
     * Uses level-list to perform the animation.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (indeterminateDrawable == null) {
            return;
        }

        indeterminateDrawable.draw(canvas);
        
        long delay = SystemClock.uptimeMillis() - lastFrameTime;

        if (delay >= frameDelay) {
            lastFrameTime = SystemClock.uptimeMillis();

            // Each step adds 277 or 400. Subtracting 10000 rather than resetting keeps the
            // overshoot, e.g. 9972 + 277 wraps to 249.
            rotationAngle += (10000 / sdkSpeedFactor);

            if (rotationAngle >= 10000) {
                rotationAngle -= 10000;
            }

            indeterminateDrawable.setLevel(rotationAngle);
            postInvalidateDelayed(frameDelay);
        }
    }
}
