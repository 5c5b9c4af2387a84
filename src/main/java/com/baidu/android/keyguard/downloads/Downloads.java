/*
 * Static helpers for the download provider: a fixed content URI, the stored destination policy and
 * user agent, and predicates that sort integer status codes into ranges.
 */
package com.baidu.android.keyguard.downloads;

import android.net.Uri;

/**
 * Download content URI and status helpers.
 */
public final class Downloads {

    public static final Uri CONTENT_URI
            = Uri.parse("content://com.baidu.android.keyguard.downloads/my_downloads");

    private static String userAgent;
    private static DestinationPolicy destinationPolicy;

    public static DestinationPolicy getDestinationPolicy() {
        // Returns AUTO when no policy has been stored, so callers never get null from here.
        return destinationPolicy != null ? destinationPolicy : DestinationPolicy.AUTO;
    }

    public static boolean isStatusCompleted(int status) {
        // Completed means either success or error: 200 through 299, or 400 through 599; for
        // example 404 counts as completed, while 100 and 302 do not.
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }

    public static boolean isStatusSuccess(int status) {
        return (status >= 200 && status < 300);
    }

    public static boolean isStatusError(int status) {
        return (status >= 400 && status < 600);
    }

     public static String getUserAgent() {
         return userAgent;
     }
}
