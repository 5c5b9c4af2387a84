package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.ui.widget.TransformListener;

/**
 * Keeps the last centre offset and item spacing of the constellation on the layout.
 */
class CardTransformListener implements TransformListener {
    final KeyguardSlideLayout layout;

    CardTransformListener(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTransform(float translationX, float translationY, float spacing) {
        layout.offsetX = translationX;
        layout.offsetY = translationY;
        layout.offsetZ = spacing;
    }
}
