/*
 * Empties the weather table when DataManager.clearWeather queues it, running on the single write
 * thread after any earlier queued writes.
 */
package com.baidu.android.keyguard.data;

import android.database.sqlite.SQLiteDatabase;

class ClearWeatherTask extends TransactionTask {

    final DataManager manager;


    ClearWeatherTask(DataManager manager) {
        this.manager = manager;
    }


    @Override
    protected boolean doInTransaction(SQLiteDatabase db) {
		db.delete(KeyguardDbHelper.WEATHER_TABLE, null, null);

        return true;
    }

}
