/*
 * Mutable holder for one download's path, URL, cookies, description, status, visibility,
 * retryAfter value and content length; numbers start at zero and visible at false.
 */
package com.baidu.android.keyguard.downloads;

 class DownloadInfo {

    public String filePath;
    public String url;
    public String cookies;
    public String description;
    public int status = 0;
    public boolean visible = false;
    public int retryAfter = 0;


    public long contentLength = 0;
}
