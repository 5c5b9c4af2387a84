/*
 * A SQLite-backed provider for the download queue, addressed either as the whole table or as one
 * row by id. For a row URI, an "_id=?" clause goes before the caller's selection and the id
 * becomes the first argument, so both bind in order. Inserts start DownloadService. Any insert,
 * update or delete that changes a row notifies observers of the URI used, and query cursors watch
 * their own URI.
 */
package com.baidu.android.keyguard.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The download queue (Downloads.CONTENT_URI): DownloadEnqueuer inserts rows, DownloadService
 * fetches them and writes progress and status back; observers are notified on the row URI.
 */
public class DownloadProvider extends ContentProvider {

    private static final String TABLE = "downloads";
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Code 1 is the table and code 2 is a row with a numeric last segment. For any other URI,
        // where throws, so query, update and delete reject it; insert accepts only code 1.
        uriMatcher.addURI(Downloads.CONTENT_URI.getAuthority(), "my_downloads", 1);
        uriMatcher.addURI(Downloads.CONTENT_URI.getAuthority(), "my_downloads/#", 2);
    }

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // New rows start with status 190 and zero byte counts. DownloadService takes only
                // rows whose status is below 200.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " uri TEXT, cookiedata TEXT, notificationpackage TEXT,"
                        + " notificationclass TEXT, visibility INTEGER, hint TEXT, description TEXT,"
                        + " destination INTEGER, no_integrity INTEGER,"
                        + " is_visible_in_downloads_ui INTEGER, allowed_network_types INTEGER,"
                        + " entity TEXT, _data TEXT, mimetype TEXT, status INTEGER DEFAULT 190,"
                        + " total_bytes INTEGER DEFAULT 0, current_bytes INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Adds "_id = ?" for a row URI to the caller's selection. */
    private static String where(Uri uri, String selection) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return selection;
            case 2:
                // For example, selection "status<?" with args {"200"} on my_downloads/5 becomes
                // "_id=? AND (status<?)" with args {"5", "200"}. The parentheses keep an OR in the
                // caller's selection inside the id test.
                return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** Puts the row id of a row URI before the caller's selection arguments. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uriMatcher.match(uri) != 2) {
            return selectionArgs;
        }
        // A null args array counts as empty, which leaves only the id.
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        all[0] = uri.getLastPathSegment();
        for (int i = 0; i < n; i++) {
            all[i + 1] = selectionArgs[i];
        }
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        // A cursor on the table URI also receives notifications sent for its row URIs, since those
        // are descendants.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure. The caller then gets null, and the service
        // is not started.
        if (id < 0) {
            return null;
        }
        // Every successful insert starts the service. When the worker is already running,
        // onStartCommand only sets its pending flag.
        getContext().startService(new Intent(getContext(), DownloadService.class));
        Uri rowUri = ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE, values, where(uri, selection),
                args(uri, selectionArgs));
        // Nothing is notified when no row matched.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(TABLE, where(uri, selection),
                args(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
