/*
 * Updates or inserts one wallpaper row keyed by resid, using the values that
 * DataManager.saveWallpaper built.
 */
package com.baidu.android.keyguard.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class SaveWallpaperTask extends TransactionTask {

    final DataManager manager;
    final ContentValues values;
    final FeedItem wallpaper;


    SaveWallpaperTask(DataManager manager, ContentValues values, FeedItem wallpaper) {
        this.manager = manager;
        this.values = values;
        this.wallpaper = wallpaper;
    }


    /** Updates the stored wallpaper row, inserting it if none exists yet. */
    @Override
    protected boolean doInTransaction(SQLiteDatabase db) {
    	int updated = db.update(KeyguardDbHelper.WALLPAPER_TABLE, values,
    			"resid=?", new String[] { wallpaper.getSource() });
		// No row with that resid changed, so the same values are inserted as a new row. When an
		// update does succeed, crop is reset to 0 and the stored bounds columns are left as they
		// were.
		if (updated <= 0) {
			db.insert(KeyguardDbHelper.WALLPAPER_TABLE,
        			null, values);
		}

        return true;
    }

}
