package com.baidu.android.keyguard.update;

import org.json.JSONObject;

/**
 * 更新服务器的应答：{"status":"0"} 为已是最新；否则带 version、downurl、changelog、force（"1" 为强制升级）
 */
public class UpdateInfo {
    private final int status;
    private final boolean force;
    final String versionName;
    final String downloadUrl;
    final String changeLog;

    UpdateInfo(JSONObject json) {
        status = json.optInt("status", 0);
        force = json.optInt("force", 0) == 1;
        versionName = json.optString("version");
        downloadUrl = json.optString("downurl");
        changeLog = json.optString("changelog");
    }

    /** 0 表示没有新版本 */
    public int getStatus() {
        return status;
    }

    public boolean isAvailable() {
        return status != 0;
    }

    public boolean isForceUpgrade() {
        return force;
    }
}
