/*
 * Pairs a bitmap with a rotation in degrees and works out the transform and bounds of the rotated
 * image. The rotated width, height and matrix are recomputed on each call from the current bitmap
 * and rotation.
 */
package com.baidu.android.keyguard.imagecrop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {
    private Bitmap bitmap;

    private int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Moves the bitmap centre to the origin, rotates, then moves it to the centre of the rotated
     * bounds. Example: 400x300 at 90 degrees is shifted by -200,-150, rotated, then shifted by
     * 150,200, filling a 300x400 box. A rotation of 0 returns the identity matrix.
     */
    public Matrix getRotationMatrix() {
        Matrix m = new Matrix();
        if (rotation != 0) {
            int centerX = bitmap.getWidth() / 2;
            int centerY = bitmap.getHeight() / 2;
            m.preTranslate(-centerX, -centerY);
            m.postRotate(rotation);
            m.postTranslate(getRotatedWidth() / 2f, getRotatedHeight() / 2f);
        }
        return m;
    }

    public boolean isRotatedSideways() {
        // Sideways means an odd count of quarter turns, such as 90, 270 or -90. Integer division
        // makes 45 count as upright.
        return (rotation / 90) % 2 != 0;
    }

    public int getRotatedHeight() {
        return isRotatedSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getRotatedWidth() {
        return isRotatedSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
