/*
 * Handles taps on the local wallpaper grid. Positions below activity.wallpaperCount apply a
 * predefined wallpaper and record its label. Later positions open the saved image in the crop
 * screen. If the saved file is gone, the item is removed from the list and from the database.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.data.FeedItem;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;

import java.io.File;

class LocalWallpaperItemClickListener implements
        AdapterView.OnItemClickListener {

    final WallpaperLocalActivity activity;

    LocalWallpaperItemClickListener(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (position < activity.wallpaperCount) {
            // predefined wallpaper
            activity.applyWallpaper(position);
            ActionReporter.getInstance(activity).recordWallpaper(
                    ((FeedItem) activity.items.get(position)).getLabel());
        } else {
            FeedItem item = (FeedItem) activity.adapter.getItem(position);
            // A null URL skips the crop path and is handled as a missing file.
            if (item.getUrl() != null) {
                File cropSrcFile = new File(item.getUrl());
                if (cropSrcFile.exists()) {
                    // Rank 1 is set together with saved bounds by
                    // WallpaperLocalAdapter.setCropRect, so the crop screen starts from those
                    // bounds; otherwise it gets null.
                    Rect cropRect = item.getRank() == 1 ?
                            item.getBounds() : null;
                    Intent intent = ImageCropHelper.createCropIntent(activity,
                            Uri.fromFile(cropSrcFile), activity.tempFile,
                            cropRect, item.getSource(),
                            R.string.fragment_wallpaper_local_title);
                    // Request code 0; the crop result comes back to the activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent, 0);
                    // Returning here keeps the missing-file handling below from running.
                    return;
                }
            }
            // file missing, delete record
            Toast.makeText(
                    activity,
                    activity.getResources().getText(
                            R.string.toast_info_file_not_exists),
                    Toast.LENGTH_SHORT).show();
            // The list is changed on the UI thread at once, then the database row is deleted on a
            // new thread so the tap does not wait on storage.
            activity.items.remove(position);
            activity.adapter.notifyDataSetChanged();
            // delete from database
            new Thread(new DeleteMissingRecordRunnable(LocalWallpaperItemClickListener.this, item)).start();
        }
    }
}
