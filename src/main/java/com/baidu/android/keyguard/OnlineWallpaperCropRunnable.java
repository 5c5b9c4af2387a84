/*
 * For a wallpaper picked on the online page, decides between downloading it again and cropping a
 * copy already on disk. With a record whose file exists, it picks the crop output file by template
 * type. It reuses saved bounds when the rank is 1 and opens the crop screen under the activity's
 * current fileName.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.baidu.android.keyguard.data.FeedItem;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.io.File;

class OnlineWallpaperCropRunnable implements Runnable {

    final WallpaperJavaScriptInterface javaInterface;

    final String fileUrl;
    final FeedItem item;

    OnlineWallpaperCropRunnable(WallpaperJavaScriptInterface javaInterface, FeedItem item, String fileUrl) {
        this.javaInterface = javaInterface;
        this.item = item;
        this.fileUrl = fileUrl;
    }

    @Override
    public void run() {
        // No record, or a record whose file is gone, means the image is downloaded again from
        // fileUrl.
        File cropSrcFile = item != null ? new File(item.getUrl()) : null;
        // A null item leaves cropSrcFile null, so the download branch covers both a missing record
        // and a missing file.
        if (item == null || (cropSrcFile != null && !cropSrcFile.exists())) {
            javaInterface.activity.startDownload(fileUrl);

        } else {
            File tempFile;
            // Template type 1 writes to the slide crop file; any other value writes to the plain
            // online crop file.
            if (UpdatePrefs.getTemplateType(javaInterface.activity) == 1) {
                tempFile = ImageCropHelper.getSlideUserOnlineCropFile(javaInterface.activity);
            } else {
                tempFile = ImageCropHelper.getUserOnlineCropFile(javaInterface.activity);
            }
            Rect cropRect = item.getRank() == 1 ? item
                    .getBounds() : null;
            Intent intent = ImageCropHelper.createCropIntent(javaInterface.activity, Uri.fromFile(cropSrcFile),
                    tempFile, cropRect, javaInterface.activity.fileName,
                    R.string.fragment_wallpaper_online_title);
            // Started with startActivity rather than for a result, so no crop result returns to
            // this activity.
            javaInterface.activity.startActivity(intent);
        }
    }
}
