package com.baidu.android.keyguard.ui;

import com.baidu.android.keyguard.ui.widget.TransformListener;

class DragOffsetListener implements TransformListener {
    final KeyguardLayout layout;

    DragOffsetListener(KeyguardLayout layout) {
        this.layout = layout;
    }

    /**
     * Only stores the values. They are applied in the next onLayout through setWaveOffset.
     */
    @Override
    public void onTransform(float translationX, float translationY, float spacing) {
        layout.offsetX = translationX;
        layout.offsetY = translationY;
        layout.itemSpacing = spacing;
    }
}
