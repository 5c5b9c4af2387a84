/*
 * Reacts to the download-completed action for a download row. It checks that the intent's data URI
 * belongs to one of two download provider authorities, then reads the row's file path and status
 * from the provider. Finally it either hands the file to ApkInstaller or shows an
 * unfinished-update toast. The query runs for any action with a matching URI, but only the
 * completed action uses the result.
 */
package com.baidu.android.keyguard.downloads.ext;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.downloads.DownloadContract;
import com.baidu.android.keyguard.downloads.Downloads;
import com.baidu.android.keyguard.update.ApkInstaller;

public class PackageDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ContentResolver contentResolver = context.getContentResolver();
        Uri packageUri = intent.getData();
        // Intents with no data, or with a URI of another scheme or authority, are dropped without
        // any feedback.
        if (packageUri != null && isDownloadUri(packageUri)) {
            Cursor c = null;
            String filePath = null;
            int status = 0;
            try {
                c = contentResolver.query(packageUri,
                        new String[]{
                                "_id",
                                "_data",
                                "mimetype",
                                "status"},
                        null, null, null);
                // If there is no row, filePath stays null and status stays 0, which is not a
                // success value, so the toast branch runs below.
                if (c != null && c.moveToFirst()) {
                    filePath = c.getString(c.getColumnIndex("_data"));
                    status = c.getInt(c.getColumnIndex("status"));
                }
            } catch (Exception e) {
                // A failed query drops the broadcast with no toast and no install; the finally
                // block still closes the cursor.
                return;
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        // ignore close failures
                    }
                }
            }

            if ("com.baidu.android.keyguard.intent.action.DOWNLOAD_COMPLETED".equals(action)) {
                // Only status 200 through 299 installs; for example 404, 500 or the default 0
                // shows the toast instead.
                if (Downloads.isStatusCompleted(status) && Downloads.isStatusSuccess(status)) {
                    ApkInstaller.install(context, filePath);
                } else {
                    Toast.makeText(context, R.string.update_unfinish_title, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    /**
     * True only for content URIs whose authority matches Downloads.CONTENT_URI or
     * DownloadContract.CONTENT_URI; a null authority is rejected before equals is reached.
     */
    private static boolean isDownloadUri(Uri uri) {
        String authority = uri.getAuthority();
        return "content".equals(uri.getScheme()) && authority != null
                && (authority.equals(Downloads.CONTENT_URI.getAuthority())
                        || authority.equals(DownloadContract.CONTENT_URI.getAuthority()));
    }

}
