/*
 * Loads one thumbnail in the background for ImageWorker. It waits while the worker is paused, then
 * reads the disk cache or decodes the data, caching a fresh decode. The bitmap is set only if the
 * view's tag still equals this key.
 */
package com.baidu.android.keyguard.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.android.keyguard.async.BackgroundTask;

/**
 * One thumbnail load of ImageWorker: disk cache or decode in the background, then shown if the
 * view still waits for the same key.
 */
class BitmapLoadTask extends BackgroundTask {

    final ImageWorker worker;
    final ImageView imageView;
    final String key;

    BitmapLoadTask(ImageWorker worker, ImageView imageView, String key) {
        this.worker = worker;
        this.imageView = imageView;
        this.key = key;
    }

    @Override
    protected Object doInBackground(Object... params) {
        synchronized (worker.pauseLock) {
            // Waits on the worker's lock until setPauseWork(false) notifies it or the task is
            // cancelled. An interrupt ends the load with no bitmap.
            while (worker.pauseWork && !isCancelled()) {
                try {
                    worker.pauseLock.wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        // Skips the decode when the view has been reused for another key in the meantime.
        if (worker.exitTasksEarly || !key.equals(imageView.getTag())) {
            return null;
        }
        Bitmap bitmap = worker.imageCache != null ? worker.imageCache.getBitmapFromDiskCache(key) : null;
        if (bitmap == null) {
            bitmap = worker.decode(params[0]);
            if (bitmap != null && worker.imageCache != null) {
                worker.imageCache.addBitmapToCache(key, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null && !worker.exitTasksEarly && key.equals(imageView.getTag())) {
            imageView.setImageBitmap((Bitmap) result);
        }
    }
}
