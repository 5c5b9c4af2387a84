package com.baidu.android.keyguard.ui;

import com.baidu.android.keyguard.ui.widget.TransformListener;

class DragOffsetListener implements TransformListener {
    final KeyguardLayout layout;

    DragOffsetListener(KeyguardLayout keyguardlayout) {
        layout = keyguardlayout;
    }

    /**
     * Only stores the values. They are applied in the next onLayout through setWaveOffset.
     */
    @Override
    public void onTransform(float f, float f1, float f2) {
        layout.offsetX = f;
        layout.offsetY = f1;
        layout.scale = f2;
    }
}
