/*
 * Removes the wallpaper rows whose resid matches, as a queued DataManager write. A resid with no
 * row leaves the table unchanged.
 */
package com.baidu.android.keyguard.data;

import android.database.sqlite.SQLiteDatabase;

class DeleteWallpaperTask extends TransactionTask {

    final DataManager manager;
    final String resid;

    DeleteWallpaperTask(DataManager manager, String resid) {
        this.manager = manager;
        this.resid = resid;
    }

    @Override
    protected boolean doInTransaction(SQLiteDatabase db) {
    	db.delete(KeyguardDbHelper.WALLPAPER_TABLE, "resid=?", new String[] {resid});
        return true;
    }

}
