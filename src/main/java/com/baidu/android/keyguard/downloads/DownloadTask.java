/*
 * Mutable per-download state seeded from a DownloadRequest. The constructor copies the size, MIME
 * type and ETag, and stores the request URI only after passing it through
 * DownloadUtils.translateAllowedContentUri. The other fields start empty, zero or false and are
 * filled in later.
 */
package com.baidu.android.keyguard.downloads;

import java.io.FileOutputStream;

/**
 * Tracks status values for a download task.
 */
 class DownloadTask {

    public String contentUri;
    public int totalBytes = 0;
    public String mimeType;
    public String eTag;
    public boolean paused = false;
    public int statusCode = 0;
    public String filePath;
    public FileOutputStream outputStream;
    public boolean finished = false;

    public DownloadTask(DownloadRequest request) {
        this.contentUri = DownloadUtils.translateAllowedContentUri(request.uri);
        this.totalBytes = request.totalBytes;
        mimeType = request.mimeType;
        eTag = request.eTag;
    }
}
