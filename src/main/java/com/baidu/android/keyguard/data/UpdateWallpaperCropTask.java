/*
 * Saves a crop rectangle for one stored wallpaper row when DataManager.updateWallpaperCrop queues
 * it.
 */
package com.baidu.android.keyguard.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;

class UpdateWallpaperCropTask extends TransactionTask {

    final DataManager manager;
    final FeedItem wallpaper;
    final String resid;
    


    UpdateWallpaperCropTask(DataManager manager, FeedItem wallpaper, String resid) {
        this.manager = manager;
        this.wallpaper = wallpaper;
        this.resid = resid;
    }


    /** Stores the crop bounds and marks the wallpaper as cropped. */
    @Override
    protected boolean doInTransaction(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		Rect bounds = wallpaper.getBounds();
		values.put("left", bounds.left);
		values.put("top", bounds.top);
		values.put("right", bounds.right);
		values.put("bottom", bounds.bottom);
		values.put("crop", 1);

		// The row is matched by the resid argument, not by the item's own source, and nothing is
		// written when no row matches. getWallpaper later reads the crop column back as the item's
		// rank.
		db.update(KeyguardDbHelper.WALLPAPER_TABLE, values, "resid=?", new String[] {resid});

        return true;
    }

}
