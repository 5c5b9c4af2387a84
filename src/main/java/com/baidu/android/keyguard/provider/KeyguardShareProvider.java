/*
 * Exposes the key/value table through a content provider with three URI shapes: all rows, one row
 * by _id, and one row by zero-based position. onCreate must run first, since it sets the helper
 * and resolver that every other method uses. Insert and a successful update notify observers, and
 * query registers its cursor on the request URI. When update matches no row, it inserts the values
 * as a new row instead. Delete and getType do nothing.
 */
package com.baidu.android.keyguard.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class KeyguardShareProvider extends ContentProvider
{

    /**
     * Set in onCreate and null until the platform calls it.
     */
    private DatabaseHelper dbHelper = null;

    private ContentResolver resolver = null;

    /**
     * Maps URIs to codes 1 (item), 2 (item/#) and 3 (pos/#). Anything else gives NO_MATCH, which
     * insert, query and update turn into IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Identity mapping of the three column names, set on each query builder to limit which columns
     * a caller's projection may name.
     */
    private static final HashMap projectionMap;

    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // add item Uri to got all data
        uriMatcher.addURI("com.baidu.android.keyguard.provider", "item", 1);
        // add item Uri to got data specify by id
        uriMatcher.addURI("com.baidu.android.keyguard.provider", "item/#", 2);
        // add pos Uri to query a single row by its position
        uriMatcher.addURI("com.baidu.android.keyguard.provider", "pos/#", 3);

        projectionMap = new HashMap();
        projectionMap.put("_id", "_id");
        projectionMap.put("_key", "_key");
        projectionMap.put("_value", "_value");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // Delete is not supported; it changes nothing and reports zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Only the plain item URI accepts inserts; item/#, pos/# and unknown URIs throw.
        if (uriMatcher.match(uri) != 1)
        {
            throw new IllegalArgumentException("Error Uri: " + uri);
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        long rowId = db.insert(DatabaseHelper.KEYGUARD_TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, and that result is turned into an exception
        // instead of a URI.
        if (rowId < 0)
        {
            throw new SQLiteException("Unable to insert " + values + " for " + uri);
        }
        else
        {
            // The new row's URI is the request URI plus its id, e.g. .../item/5 for rowId 5, and
            // observers of that URI are notified.
            Uri rowUri = ContentUris.withAppendedId(uri, rowId);
            this.resolver.notifyChange(rowUri, null);
            return rowUri;
        }
    }

    @Override
    public boolean onCreate()
    {
        Context context = getContext();
        this.resolver = context.getContentResolver();
        // Version 1, with the helper's drop-and-recreate upgrade, so raising this number wipes the
        // table.
        this.dbHelper = new DatabaseHelper(context, DatabaseHelper.KEYGUARD_DATABASE_NAME, null,
                1);

        Log.i("KeyguardShareProvider", "Provider Create");

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        Log.i("KeyguardShareProvider", "ArticlesProvider.query: " + uri);

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String id = null;
        String limit = null;
        // item/# and pos/# match only numeric last segments, so the id spliced into the WHERE or
        // LIMIT text is all digits.
        switch (uriMatcher.match(uri))
        {
            case 1:
                queryBuilder.setTables(DatabaseHelper.KEYGUARD_TABLE_NAME);

                queryBuilder.setProjectionMap(projectionMap);
                break;
            case 2:
                id = uri.getPathSegments().get(1);
                queryBuilder.setTables(DatabaseHelper.KEYGUARD_TABLE_NAME);

                queryBuilder.setProjectionMap(projectionMap);

                // SQLiteQueryBuilder ANDs any caller selection with this appended clause.
                queryBuilder.appendWhere("_id" + "=" + id);
                break;
            case 3:
                id = uri.getPathSegments().get(1);
                queryBuilder.setTables(DatabaseHelper.KEYGUARD_TABLE_NAME);

                queryBuilder.setProjectionMap(projectionMap);
                // SQLite reads "offset, count" here, so pos/2 gives "2, 1": it skips two rows and
                // returns the third in the chosen order.
                limit = id + ", 1";
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }

        String orderBy;
        // Without a sort order, rows come in _id order, which also gives pos/# a stable meaning.
        if (TextUtils.isEmpty(sortOrder))
        {
            orderBy = "_id asc";
        }
        else
        {
            orderBy = sortOrder;
        }

        Cursor c = queryBuilder.query(db, projection, selection, selectionArgs, null, null,
                orderBy, limit);
        // Lets the cursor learn of later changes notified on this URI.
        c.setNotificationUri(this.resolver, uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count = 0;
        // For item, the caller's selection is used as is; for item/#, the row id is put in front
        // of it.
        switch (uriMatcher.match(uri))
        {
            case 1:
                count = db.update(DatabaseHelper.KEYGUARD_TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case 2:
                String id = uri.getPathSegments().get(1);
                if (!(TextUtils.isEmpty(selection)))
                {
                    // The caller's clause is parenthesised and ANDed, e.g. id 4 with "_key=?"
                    // gives "_id=4 and (_key=?)".
                    selection = " and (" + selection + ")";
                }
                else
                {
                    selection = "";
                }

                count = db.update(DatabaseHelper.KEYGUARD_TABLE_NAME, values, "_id" + "=" + id
                        + selection, selectionArgs);

                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }

        // When nothing matched, the values go in as a new row on the item URI, and 0 is still
        // returned. The insert does its own notification, so only a real update notifies the
        // request URI.
        if (count <= 0)
        {
            // 执行insert操作
            insert(KeyguardUris.ITEM_URI, values);
            count = 0;
        }
        else
        {
            this.resolver.notifyChange(uri, null);
        }

        return count;
    }

}
