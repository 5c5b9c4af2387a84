package com.baidu.android.keyguard.ui.widget.multiwaveview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Starts an ObjectAnimator on a target from key/value pairs: "ease", "delay", "repeatCount",
 * "onUpdate", "onComplete", and float properties given as a Float (to) or a float[] (from, to).
 * A new tween on the same target cancels the one still running there.
 */
public class Tweener {
    private static final HashMap<Object, Tweener> tweens = new HashMap<Object, Tweener>();

    public final ObjectAnimator animator;

    private Tweener(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static Tweener to(Object target, long duration, Object... vars) {
        ArrayList<PropertyValuesHolder> props = new ArrayList<PropertyValuesHolder>();
        ObjectAnimator anim = new ObjectAnimator();
        for (int i = 0; i < vars.length; i += 2) {
            String key = (String) vars[i];
            Object value = vars[i + 1];
            if ("ease".equals(key)) {
                anim.setInterpolator((TimeInterpolator) value);
            } else if ("delay".equals(key)) {
                anim.setStartDelay(((Number) value).longValue());
            } else if ("repeatCount".equals(key)) {
                anim.setRepeatCount(((Number) value).intValue());
            } else if ("onUpdate".equals(key)) {
                anim.addUpdateListener((ValueAnimator.AnimatorUpdateListener) value);
            } else if ("onComplete".equals(key)) {
                anim.addListener((Animator.AnimatorListener) value);
            } else if (value instanceof float[]) {
                props.add(PropertyValuesHolder.ofFloat(key, (float[]) value));
            } else {
                props.add(PropertyValuesHolder.ofFloat(key, ((Number) value).floatValue()));
            }
        }
        anim.setTarget(target);
        anim.setValues(props.toArray(new PropertyValuesHolder[props.size()]));
        anim.setDuration(duration);
        Tweener tween = new Tweener(anim);
        Tweener old = tweens.put(target, tween);
        if (old != null) {
            old.animator.cancel();
        }
        anim.start();
        return tween;
    }

    public void cancel() {
        animator.cancel();
    }

    /** Forgets the running tweens without stopping them. */
    public static void reset() {
        tweens.clear();
    }
}
