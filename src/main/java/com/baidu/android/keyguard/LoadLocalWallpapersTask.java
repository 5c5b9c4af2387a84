/*
 * Loads the local wallpaper list off the UI thread, then fills the activity's grid. doInBackground
 * reads saved records from DataManager and keeps each one whose file still exists or whose source
 * matches the currently selected resource id. onPostExecute runs on the UI thread. It first
 * appends one item per entry of ResourceIdTables.pictureResIds, picks the crop output file for the
 * wallpaper type, then appends the kept records and calls setupGrid.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.FeedItem;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.async.BackgroundTask;
import com.baidu.android.keyguard.utils.StatReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LoadLocalWallpapersTask extends BackgroundTask {
    final WallpaperLocalActivity activity;

    LoadLocalWallpapersTask(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        DataManager dataManager = DataManager.getInstance(activity);
        List result = new ArrayList();
        List records = dataManager.getWallpapers();
        if (records != null && records.size() >= 0) {

            String currentResid = null;
            // Type 1 compares against the default-template selection and any other type against
            // the star one. The selected record stays in the list even when its file is gone.
            if (activity.wallpaperType == 1) {
                currentResid = ImageCropHelper.getDefaultResid(activity);
            } else {
                currentResid = ImageCropHelper.getStarResid(activity);
            }
            for (Iterator i = records.iterator(); i.hasNext(); ) {
                FeedItem w = (FeedItem) i.next();
                File cropSrcFile = new File(w.getUrl());
                if (cropSrcFile.exists() || (currentResid != null && currentResid.equals(w.getSource()))) {
                    result.add(w);
                }
                StatReporter.report("WallpaperLocalActivity",
                        "w.getUri():" + w.getUrl());
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        for (int i = 0; i < ResourceIdTables.pictureResIds.length; i++) {
            int resKey = ResourceIdTables.pictureResIds[i];
            // A key of 0 becomes type 1, which WallpaperLocalAdapter draws with its default
            // drawable; any other key becomes type 0.
            int type = resKey == 0 ? 1 : 0;
            FeedItem item = new FeedItem("", resKey, type);
            // Predefined items are added to activity.items ahead of the saved records.
            activity.items.add(item);
        }
        if (activity.wallpaperType == 1) {
            activity.tempFile =
                    ImageCropHelper.getSlideUserOnlineCropFile(activity);
        } else {
            activity.tempFile =
                    ImageCropHelper.getUserOnlineCropFile(activity);
        }
        // A null result adds no saved records, but the grid is still built.
        if (result != null) {
            activity.items.addAll((List) result);
        }
        activity.setupGrid();
    }
}
