package com.baidu.android.keyguard.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.android.keyguard.async.BackgroundTask;

/**
 * Loads thumbnails (a drawable resource id, an image file path or a ready Drawable) into
 * ImageViews: decoded off the UI thread, subsampled to the requested size, through an ImageCache.
 */
public class ImageWorker {

    final Context context;
    final int reqWidth;
    final int reqHeight;
    ImageCache imageCache;
    private Bitmap loadingBitmap;
    boolean exitTasksEarly;
    boolean pauseWork;
    final Object pauseLock = new Object();

    public ImageWorker(Context context, int reqWidth, int reqHeight) {
        this.context = context;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public void loadImage(Object data, ImageView imageView) {
        loadImage(data, imageView, false);
    }

    /**
     * @param refresh drop the cached thumbnail first (the file behind it was rewritten)
     */
    public void loadImage(Object data, ImageView imageView, boolean refresh) {
        // The view's tag names the image it waits for, so a recycled view ignores older loads.
        if (data instanceof Drawable) {
            imageView.setTag(null);
            imageView.setImageDrawable((Drawable) data);
            return;
        }
        String key = String.valueOf(data);
        if (refresh && imageCache != null) {
            imageCache.remove(key);
        }
        Bitmap bitmap = imageCache != null ? imageCache.getBitmapFromMemCache(key) : null;
        imageView.setTag(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(loadingBitmap);
            new BitmapLoadTask(this, imageView, key).executeOnExecutor(BackgroundTask.fixedExecutor, data);
        }
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
        setPauseWork(false);
    }

    /** Disk entries are written as they are made; nothing is left to flush. */
    public void flushCache() {
    }

    public void closeCache() {
        if (imageCache != null) {
            imageCache.clearMemory();
        }
    }

    /** Decodes a resource id or a file path at the largest power-of-two subsampling that still covers the requested size. */
    Bitmap decode(Object data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int pass = 0; pass < 2; pass++) {
            options.inJustDecodeBounds = pass == 0;
            Bitmap bitmap = data instanceof Integer
                    ? BitmapFactory.decodeResource(context.getResources(), (Integer) data, options)
                    : BitmapFactory.decodeFile((String) data, options);
            if (pass == 1) {
                return bitmap;
            }
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                    && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }
        }
        return null;
    }
}
