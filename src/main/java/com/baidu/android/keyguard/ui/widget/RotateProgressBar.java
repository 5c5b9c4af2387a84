/*
 * Animates the indeterminate drawable in discrete 30-degree steps instead of continuously. The
 * constructors derive a per-frame delay. Each onDraw draws the drawable and, once that delay has
 * passed, advances the angle, maps it to a drawable level and posts the next redraw. The empty
 * invalidateDrawable stops the drawable from requesting redraws itself, so frames come only from
 * those posted invalidations. indeterminateDrawable is set only while the bar is indeterminate;
 * until then onDraw draws nothing.
 */
package com.baidu.android.keyguard.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.lang.reflect.Field;

/**
 * 逐帧旋转的进度条。
 * Progressbar that rotates its indeterminate drawable frame by frame.
 */
public class RotateProgressBar extends ProgressBar {
    protected int rotationAngle = 0;
    protected Drawable indeterminateDrawable;
    protected int frameDelay;
    protected long lastFrameTime;

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFrameDelay();
    }

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFrameDelay();
    }

    /**
     * 通过反射获取Progressbar当前的动画时长，以此计算每一帧的延时。
     * 如果该属性无法访问，使用默认的延时。
     *
     * Get the animation duration of current Progressbar by reflection,
     * to calculate the delay for each frame.
     * Uses the default delay if this attribute is unaccessible.
     */
    private void loadFrameDelay() {
        // This 200 ms fallback stays if the reflective read throws.
        frameDelay = 200;

        try {
            Field field = ProgressBar.class.getDeclaredField("mDuration");

			if (field != null) {
                field.setAccessible(true);
				// Twelve frames per turn of the duration, rounded: a duration of 2400 ms gives
				// 200.
				frameDelay = (int) (field.getInt(this) / 12f + 0.5f);
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (indeterminateDrawable == null) {
            return;
        }

        indeterminateDrawable.draw(canvas);
        long delay = SystemClock.uptimeMillis() - lastFrameTime;

        // A redraw that arrives early reposts for just the remaining time, so the angle still
        // changes once per frameDelay.
        if (delay < frameDelay) {
            postInvalidateDelayed(frameDelay - delay);
        } else {
            lastFrameTime = SystemClock.uptimeMillis();

            rotationAngle += 30; // 每帧旋转30度。Rotate 30 degrees every frame.

            if (rotationAngle >= 360) {
                rotationAngle = 0;
            }

            // The level spans 0 to 10000 for one turn: 30 degrees gives 833, and 330 degrees gives
            // 9166.
            indeterminateDrawable.setLevel((int) (rotationAngle * 10000 / 360f));
            postInvalidateDelayed(frameDelay);
        }
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        super.setIndeterminate(indeterminate);

        if (indeterminate) {
            indeterminateDrawable = getIndeterminateDrawable();
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);

        if (isIndeterminate()) {
            indeterminateDrawable = d;
        }
    }
}
