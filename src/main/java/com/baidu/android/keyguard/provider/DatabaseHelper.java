/*
 * Creates and versions the SQLite database behind the shared key/value provider. onCreate builds
 * one table of key rows with integer values and seeds an "isActive" row set to 1. onUpgrade drops
 * that table and rebuilds it, so any version change loses stored rows and restores the seed.
 */
package com.baidu.android.keyguard.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper
{

    public DatabaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table KeyguardSharedTable (_id integer primary key autoincrement, _key text not null, _value INTEGER );");

        ContentValues values = new ContentValues();
        values.put("_key", "isActive");
        values.put("_value", Integer.valueOf(1));
        // The table-name constant used here must match the literal in the create statement above.
        db.insert(KEYGUARD_TABLE_NAME, null, values);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The drop runs before onCreate so the create statement does not fail on an existing
        // table.
        db.execSQL("DROP TABLE IF EXISTS KeyguardSharedTable");
        onCreate(db);
    }

    public static final String KEYGUARD_DATABASE_NAME = "KeyguardShared.db";

    public static final String KEYGUARD_TABLE_NAME = "KeyguardSharedTable";
}
