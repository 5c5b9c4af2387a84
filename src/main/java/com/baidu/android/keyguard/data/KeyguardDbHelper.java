/*
 * Defines the SQLite schema for query words, weather and wallpapers and migrates older databases.
 * A fresh install gets all three tables in their final layout from onCreate, while onUpgrade runs
 * one upgradeTo step for each version between the stored one and DB_VERSION. Each create or alter
 * step runs in its own transaction and rethrows SQL errors after logging them, so a failed step is
 * rolled back and opening the database fails. DataManager and the task classes reach columns by
 * position, so the column order written here is part of their contract.
 */
package com.baidu.android.keyguard.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.android.common.logging.Log;

public class KeyguardDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "KeyguardDBHelper";
    /**
     * Must equal the highest case in upgradeTo; a larger value with no matching case makes
     * upgradeTo throw IllegalStateException.
     */
    private static final int DB_VERSION = 5;
    private static final String DB_NAME = "query_words.db";
    static final String QUERY_WORDS_TABLE = "query_words";
    static final String WEATHER_TABLE = "weather";
    static final String WALLPAPER_TABLE = "wallpaper";


    public KeyguardDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    // Creates all tables in their current layout.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Column order matters: getQueryWords reads word at 1, query_type at 5, news_url at 6,
            // news_type at 7 and read_status at 8. Because word is the primary key, inserting a
            // word that is already stored fails.
            String sql =
                    "CREATE TABLE " + QUERY_WORDS_TABLE + " ("
                    + "id" + " INTEGER,"
                    + "word" + " TEXT primary key,"
                    + "category" + " TEXT,"
                    + "amount" + " LONG,"
                    + "update_time" + " LONG,"
                    + "query_type" + " INTEGER,"
                    + "news_url" + " TEXT,"
                    + "news_type" + " INTEGER,"
                    + "read_status" + " INTEGER"
                    + ");";
            db.execSQL(sql);
            
            // id is an integer primary key that SQLite fills in, so every insert adds a new row.
            // city (10) and weather_id (11) come last, matching the columns the version 3 step
            // appends.
            sql = "CREATE TABLE " + WEATHER_TABLE + " ("
            + "id" + " INTEGER primary key,"
            + "weather" + " TEXT,"
            + "wind" + " TEXT,"
            + "temprature" + " TEXT,"
            + "lowest" + " INTEGER,"
            + "highest" + " INTEGER,"
            + "tips" + " TEXT,"
            + "day" + " TEXT,"
            + "weekday" + " TEXT,"
            + "update_time" + " LONG,"
            + "city" + " TEXT,"
            + "weather_id" + " INTEGER"
            + ");";
            db.execSQL(sql);
            
            // Indices 7 to 10 hold the crop rectangle, and 11 holds the crop flag that
            // UpdateWallpaperCropTask sets to 1 and saveWallpaper resets to 0.
            sql = "CREATE TABLE " + WALLPAPER_TABLE + " ("
            + "id" + " INTEGER primary key,"
            + "type" + " INTEGER,"
            + "uri" + " TEXT," // 自定义
            + "resid" + " TEXT," // 资源id
            + "ressource" + " INTEGER," // 资源
            + "iconres" + " INTEGER," // 图片id
            + "label" + " TEXT," // 信息文字
            + "left" + " INTEGER,"
            + "top" + " INTEGER,"
            + "right" + " INTEGER,"
            + "bottom" + " INTEGER,"
            + "crop" + " INTEGER" 
            + ");";
            db.execSQL(sql);
            
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "Upgrade DB from " + oldVersion + " to " + newVersion);
        // A stored version above the current one is reset to 0, so the loop replays every step
        // from 1; steps 1, 2 and 5 drop and recreate their tables.
        if (oldVersion > newVersion) {
            Log.i(TAG,
                    "Upgrade appsearch database from version " + oldVersion + " (current version is "
                    + newVersion + "), destroying all old data");
            oldVersion = 0;
        }

        // Each intermediate version gets its own step. Going from 2 to 5 runs upgradeTo(3),
        // upgradeTo(4) and upgradeTo(5), in that order.
        for (int v = oldVersion + 1; v <= newVersion; v++) {
            upgradeTo(db, v);
        }
    }

    /**
     * Upgrades the database to a given version.
     *
     * @param db the database to upgrade.
     * @param version the version to upgrade to.
     */
    private void upgradeTo(SQLiteDatabase db, int version) {
        Log.d(TAG, "upgrade to " + version);
        switch (version) {
            case 1:
                createQueryWordsTable(db);
                break;
            case 2:
                createWeatherTable(db);
                break;
            // Version 3 only appends columns with ADD COLUMN, so existing rows are kept.
            case 3:
                addWeatherColumns(db);
                addQueryWordColumns(db);
                break;
            case 4:
                addReadStatusColumn(db);
                break;
            case 5:
            	createWallpaperTable(db);
            	break;

            // ADD MORE VERSIONS HERE
            // When adding new versions, don't forget to increase DB_VERSION
            default:
                throw new IllegalStateException(
                        "Don't know how to upgrade to " + version);
        }
    }


    /**
     * Adds a column to the given table.
     *
     * @param db the database.
     */
    private void addColumn(SQLiteDatabase db, String table, String col, String type) {
        // Table, column and type are concatenated into the statement; every call site here passes
        // literals or the table constants.
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + col + " " + type);
    }

    /**
     * Version 2 step. Any existing weather table and its rows are dropped before the table is
     * recreated; the version 3 step adds city and weather_id.
     */
    private void createWeatherTable(SQLiteDatabase db) {
    	db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS " + WEATHER_TABLE);

            String sql = "CREATE TABLE " + WEATHER_TABLE + " ("
            + "id" + " INTEGER primary key,"
            + "weather" + " TEXT,"
            + "wind" + " TEXT,"
            + "temprature" + " TEXT,"
            + "lowest" + " INTEGER,"
            + "highest" + " INTEGER,"
            + "tips" + " TEXT,"
            + "day" + " TEXT,"
            + "weekday" + " TEXT,"
            + "update_time" + " LONG"
            + ");";
            db.execSQL(sql);
            
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }
    
    private void createQueryWordsTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // The version 1 step drops any existing query_words table together with its rows, then
            // builds it with every column, read_status included.
            db.execSQL("DROP TABLE IF EXISTS " + QUERY_WORDS_TABLE);

            String sql = "CREATE TABLE " + QUERY_WORDS_TABLE + " ("
            + "id" + " INTEGER,"
            + "word" + " TEXT primary key,"
            + "category" + " TEXT,"
            + "amount" + " LONG,"
            +"update_time" + " LONG,"
            + "query_type" + " INTEGER,"
            +"news_url" + " TEXT,"
            + "news_type" + " INTEGER,"
            + "read_status" + " INTEGER"
            + ");";
            db.execSQL(sql);
            
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }
    
    private void createWallpaperTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // Version 5 drops any existing wallpaper table before creating it, so upgrading to 5
            // discards earlier wallpaper rows.
            db.execSQL("DROP TABLE IF EXISTS " + WALLPAPER_TABLE);

            String sql = "CREATE TABLE " + WALLPAPER_TABLE + " ("
            + "id" + " INTEGER primary key,"
            + "type" + " INTEGER,"
            + "uri" + " TEXT," // 自定义
            + "resid" + " TEXT," // 资源id
            + "ressource" + " INTEGER," // 资源
            + "iconres" + " INTEGER," // 图片id
            + "label" + " TEXT," // 信息文字
            + "left" + " INTEGER,"
            + "top" + " INTEGER,"
            + "right" + " INTEGER,"
            + "bottom" + " INTEGER,"
            + "crop" + " INTEGER"
            + ");";
            db.execSQL(sql);
            
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }
    
    private void addWeatherColumns(SQLiteDatabase db) {
        // Both weather columns are added inside one transaction, so a failure adds neither.
        // Existing rows get NULL in them.
        db.beginTransaction();
        try {
            addColumn(db, WEATHER_TABLE, "city", "TEXT");
            addColumn(db, WEATHER_TABLE, "weather_id", "INTEGER");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("Error add tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }
    
    private void addQueryWordColumns(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // The three query word columns are appended together; if one ALTER fails, the rollback
            // removes the others added in this step.
            addColumn(db, QUERY_WORDS_TABLE, "query_type", "INTEGER");
            addColumn(db, QUERY_WORDS_TABLE, "news_url", "TEXT");
            addColumn(db, QUERY_WORDS_TABLE, "news_type", "INTEGER");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("Error add tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    private void addReadStatusColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // The version 4 step adds read_status, the column MarkQueryWordReadTask sets to 1.
            addColumn(db, QUERY_WORDS_TABLE, "read_status", "INTEGER");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e("Error add tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
