/*
 * Extends Throwable directly and adds no fields or message, so a catch block for Exception does
 * not catch it.
 */
package com.baidu.android.keyguard.downloads;

class DownloadAbortException extends Throwable {
}
