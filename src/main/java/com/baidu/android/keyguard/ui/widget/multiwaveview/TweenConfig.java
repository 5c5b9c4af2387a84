package com.baidu.android.keyguard.ui.widget.multiwaveview;

/** From and to values (from null = the target's current values), timing and repeats of a TargetTween. */
public class TweenConfig {
    final TweenValues from;
    final TweenValues to;
    final int duration;
    final int step;
    final int repeatCount;
    final long delay;

    public TweenConfig(TweenValues from, TweenValues to, int duration, int step, int delay) {
        this(from, to, duration, step, 0, delay);
    }

    /** A repeatCount of -1 repeats until the tween is stopped. */
    public TweenConfig(TweenValues from, TweenValues to, int duration, int step, int repeatCount, long delay) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.step = step;
        this.repeatCount = repeatCount;
        this.delay = delay;
    }
}
