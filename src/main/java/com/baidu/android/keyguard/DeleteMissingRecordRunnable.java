/*
 * Deletes a wallpaper record, keyed by its source, through DataManager.
 * LocalWallpaperItemClickListener runs it on a new thread after it finds that the item's file is
 * gone.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.FeedItem;

class DeleteMissingRecordRunnable implements Runnable {

    final FeedItem item;
    final LocalWallpaperItemClickListener outer;

    DeleteMissingRecordRunnable(LocalWallpaperItemClickListener outer, FeedItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void run() {
        DataManager.getInstance(outer.activity).deleteWallpaper(
                item.getSource());
    }
}
