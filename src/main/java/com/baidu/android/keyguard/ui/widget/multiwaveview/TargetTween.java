package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Moves a TargetDrawable's alpha, position and rotation in steps on a Handler, for devices
 * without android.animation.
 */
public class TargetTween implements Runnable {
    private final TargetDrawable target;
    private final TweenConfig config;
    private final TweenEndListener listener;
    private final Handler handler = new Handler();
    private TweenValues from;
    private long startTime;
    private int repeatsLeft;

    public TargetTween(TargetDrawable target, TweenConfig config, TweenEndListener listener) {
        this.target = target;
        this.config = config;
        this.listener = listener;
    }

    public void start() {
        from = config.from != null ? config.from
                : new TweenValues(target.getAlpha(), target.getX(), target.getY(), target.getDegree());
        repeatsLeft = config.repeatCount;
        startTime = SystemClock.uptimeMillis() + config.delay;
        handler.postDelayed(this, config.delay);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        float t = Math.min(1.0f, (SystemClock.uptimeMillis() - startTime) / (float) Math.max(1, config.duration));
        TweenValues to = config.to;
        target.setAlpha(from.alpha + (to.alpha - from.alpha) * t);
        target.setX(from.x + (to.x - from.x) * t);
        target.setY(from.y + (to.y - from.y) * t);
        target.setDegree(from.degree + (to.degree - from.degree) * t);
        if (t >= 1.0f && repeatsLeft != 0) {
            repeatsLeft = repeatsLeft > 0 ? repeatsLeft - 1 : repeatsLeft;
            startTime = SystemClock.uptimeMillis();
            t = 0.0f;
        }
        if (t < 1.0f) {
            handler.postDelayed(this, config.step);
        } else if (listener != null) {
            listener.onTweenEnd(target);
        }
    }
}
