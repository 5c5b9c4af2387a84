package com.baidu.android.keyguard.data;

import android.database.sqlite.SQLiteDatabase;

class DbTaskRunner implements Runnable {
    final DataManager manager;
    final TransactionTask task;

    DbTaskRunner(DataManager manager, TransactionTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        // Opens the database on the executor thread if it is not already open, then runs the task.
        SQLiteDatabase db = manager.dbHelper.getWritableDatabase();

        task.runInTransaction(db);
    }
}
