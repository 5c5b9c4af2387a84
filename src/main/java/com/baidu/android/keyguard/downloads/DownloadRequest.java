package com.baidu.android.keyguard.downloads;

/**
 * What a download row asks for: the source URI and what is already known of the content.
 */
class DownloadRequest {

    public String uri;
    public int totalBytes;
    public String mimeType;
    public String eTag;
}
