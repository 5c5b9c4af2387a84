/*
 * Sets read_status to 1 for the given word when DataManager.markQueryWordRead queues it. Because
 * word is the primary key, at most one row changes, and an unknown word changes none.
 */
package com.baidu.android.keyguard.data;

import android.database.sqlite.SQLiteDatabase;

class MarkQueryWordReadTask extends TransactionTask {

    final DataManager manager;
    final String word;
    


    MarkQueryWordReadTask(DataManager manager, String word) {
        this.manager = manager;
        this.word = word;
    }


    @Override
    protected boolean doInTransaction(SQLiteDatabase db) {
		db.execSQL("update " + KeyguardDbHelper.QUERY_WORDS_TABLE + " set read_status = 1 where word = ?",
				new Object[] { word });
        return true;
    }

}
