/*
 * Single-method callback that hands over a bitmap once loading finishes.
 */
package com.baidu.android.keyguard.imagecrop;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapLoaded(Bitmap bitmap);
}
