package com.baidu.android.keyguard.imagecrop;

/**
 * Defers a setRotatableBitmap call on the view, with the chosen matrix reset flag, to whichever
 * thread runs it.
 */
class SetImageRunnable implements Runnable {

    final RotatableBitmap bitmap;

    final boolean resetMatrix;

    final ImageViewTouchBase view;

    SetImageRunnable(ImageViewTouchBase view, RotatableBitmap bitmap, boolean resetMatrix) {
        this.view = view;
        this.bitmap = bitmap;
        this.resetMatrix = resetMatrix;
    }

    public void run() {
        view.setRotatableBitmap(bitmap, resetMatrix);
    }
}
