package com.baidu.android.keyguard.imagecrop;

/**
 * Animates a zoom linearly over time by reposting itself to the view's handler on each frame. Each
 * frame sets the level from the elapsed time, so dropped frames do not slow the animation.
 */
class ZoomAnimation implements Runnable {

    final float durationMs;

    final float startLevel;

    // zoom change per millisecond
    final float deltaLevel;

    final float centerX;

    final float centerY;

    final long startTime;

    final ImageViewTouchBase view;

    ZoomAnimation(ImageViewTouchBase view, float durationMs, long startTime,
            float startLevel, float deltaLevel, float centerX, float centerY) {
        this.view = view;
        this.durationMs = durationMs;
        this.startTime = startTime;
        this.startLevel = startLevel;
        this.deltaLevel = deltaLevel;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is clamped to the duration, so the last frame lands exactly on startLevel +
        // deltaLevel * durationMs. Example: start 1, delta 0.005, duration 200 ends at 2.
        float currentMs = Math.min(durationMs, (now - startTime));
        float target = startLevel + (deltaLevel * currentMs);
        view.zoomTo(target, centerX, centerY);
        if (currentMs < durationMs) {
            view.handler.post(this);
        }
    }
}
