package com.baidu.android.keyguard.update;

import android.net.Uri;

/**
 * 下载请求的地址；description 为其主机名
 */
public class UpdateRequest {
    public String url;
    public String description;

    /** @throws IllegalArgumentException url 不是带主机名的地址 */
    public UpdateRequest(String url) {
        description = Uri.parse(url).getHost();
        if (description == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
