package com.baidu.android.keyguard.data;

import android.database.sqlite.SQLiteDatabase;

class DbTaskRunner implements Runnable {
    final DataManager manager;
    final TransactionTask task;
    final KeyguardDbHelper dbHelper;

    DbTaskRunner(DataManager manager, TransactionTask task) {
        this.manager = manager;
        this.task = task;
        // The helper of the moment the task is queued, so a reset meanwhile loses no write.
        this.dbHelper = manager.dbHelper;
    }

    @Override
    public void run() {
        // Opens the database on the executor thread if it is not already open, then runs the task.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        task.runInTransaction(db);
    }
}
