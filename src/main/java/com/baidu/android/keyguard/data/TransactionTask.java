/*
 * Runs a subclass's database work inside one SQLite transaction. The work's boolean result decides
 * whether it commits or rolls back.
 */
package com.baidu.android.keyguard.data;

import android.database.sqlite.SQLiteDatabase;

public abstract class TransactionTask {

    public void runInTransaction(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Returning false, or throwing, ends the transaction without marking it successful, so
            // its changes are rolled back.
            if (doInTransaction(db)) {
                db.setTransactionSuccessful();
            }
        } finally {
            // In finally so the transaction is always closed, even when doInTransaction throws.
            db.endTransaction();
        }
    }

    /**
     * @return true to set transaction successful.
     */
    protected abstract boolean doInTransaction(SQLiteDatabase db);

}
