/*
 * Throwable that carries an integer status code next to its message, with an optional cause; both
 * constructors set the public statusCode field, which callers can still read or change afterwards.
 */
package com.baidu.android.keyguard.downloads;

/**
 * Exception that carries a download status code.
 */
 class DownloadStatusException extends Throwable {

    public int statusCode;

    public DownloadStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public DownloadStatusException(int statusCode, String message, Throwable t) {
        super(message, t);
        this.statusCode = statusCode;
    }
}
