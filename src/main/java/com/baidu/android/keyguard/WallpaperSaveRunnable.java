/*
 * Runs on the thread that DownloadProgressObserver starts after a successful download. It saves a
 * type 2 record with the activity's fileName and filePath through DataManager, which
 * WallpaperLocalAdapter draws from that file.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.FeedItem;

class WallpaperSaveRunnable implements Runnable {
    final DownloadProgressObserver observer;

    WallpaperSaveRunnable(DownloadProgressObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        FeedItem item = new FeedItem("", 0, 2, observer.activity.fileName,
                observer.activity.filePath);
        DataManager.getInstance(observer.activity).saveWallpaper(item);
    }
}
