/*
 * A two-level thumbnail cache: an in-memory LRU sized as a fraction of the VM's maximum heap and
 * measured in bitmap bytes, plus PNG files in a named folder under the app cache directory. A disk
 * hit is also placed in memory, and every add goes to both levels. setMemCacheSizePercent must run
 * before any get, add, remove or clear, because memoryCache is null until then.
 */
package com.baidu.android.keyguard.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * Thumbnails in a memory LRU (a share of the app's memory) and as files in a cache directory.
 */
public class ImageCache {

    /** When set before the first disk access, the disk cache starts empty. */
    public boolean clearDiskCache;
    private final File diskCacheDir;
    private boolean diskCacheOpened;
    private LruCache<String, Bitmap> memoryCache;

    public ImageCache(Context context, String uniqueName) {
        diskCacheDir = new File(context.getCacheDir(), uniqueName);
    }

    public void setMemCacheSizePercent(Context context, float percent) {
        // For example, percent 0.25 with a 64 MB heap gives a limit of about 16 MB. sizeOf counts
        // row bytes times height, so a 200 × 200 ARGB_8888 bitmap weighs 800 × 200 = 160,000.
        memoryCache = new LruCache<String, Bitmap>(Math.round(percent * Runtime.getRuntime().maxMemory())) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    synchronized Bitmap getBitmapFromDiskCache(String key) {
        File file = diskFile(key);
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    synchronized void addBitmapToCache(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
        try {
            FileOutputStream out = new FileOutputStream(diskFile(key));
            // PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // the thumbnail stays in memory only
        }
    }

    synchronized void remove(String key) {
        memoryCache.remove(key);
        diskFile(key).delete();
    }

    void clearMemory() {
        memoryCache.evictAll();
    }

    private File diskFile(String key) {
        if (!diskCacheOpened) {
            diskCacheOpened = true;
            diskCacheDir.mkdirs();
            File[] files = diskCacheDir.listFiles();
            for (int i = 0; clearDiskCache && files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        // Keys are URL-encoded into one file name, so "a/b.png" becomes "a%2Fb.png" inside the
        // folder.
        return new File(diskCacheDir, URLEncoder.encode(key));
    }
}
