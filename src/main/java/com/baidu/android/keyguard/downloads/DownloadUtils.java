package com.baidu.android.keyguard.downloads;

/**
 * Download URI helpers.
 */
class DownloadUtils {

    /**
     * Returns the URI when the service may fetch it (http or https), else null.
     */
    static String translateAllowedContentUri(String uri) {
        if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))) {
            return uri;
        }
        return null;
    }
}
