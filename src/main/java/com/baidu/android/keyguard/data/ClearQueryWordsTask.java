/*
 * Empties the query_words table when DataManager.clearQueryWords queues it, running on the single
 * write thread after any earlier queued writes.
 */
package com.baidu.android.keyguard.data;

import android.database.sqlite.SQLiteDatabase;

class ClearQueryWordsTask extends TransactionTask {

    final DataManager manager;


    ClearQueryWordsTask(DataManager manager) {
        this.manager = manager;
    }


    @Override
    protected boolean doInTransaction(SQLiteDatabase db) {
		db.delete(KeyguardDbHelper.QUERY_WORDS_TABLE, null, null);
        return true;
    }

}
