package com.baidu.android.keyguard.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;

/**
 * Cancels a download by deleting its row; DownloadService stops a running download whose row is
 * gone.
 */
public class DownloadCanceller {

    private final ContentResolver resolver;
    private final String packageName;

    public DownloadCanceller(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    public void cancel(long id) {
        resolver.delete(ContentUris.withAppendedId(Downloads.CONTENT_URI, id),
                "notificationpackage=?", new String[] {packageName});
    }
}
