package com.baidu.android.keyguard.downloads;

import android.net.Uri;

/**
 * The table of the download provider that DownloadEnqueuer writes to.
 */
public final class DownloadContract {

    public static final Uri CONTENT_URI = Downloads.CONTENT_URI;
}
