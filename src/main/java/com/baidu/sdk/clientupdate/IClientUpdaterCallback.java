/*
 * Receives the outcome of an update check as JSON: completed, error or exception.
 */
package com.baidu.sdk.clientupdate;

import org.json.JSONObject;

/**
 * 更新检测结果回调
 */
public interface IClientUpdaterCallback {
    void onCompleted(JSONObject completedJSONObject);

    void onError(JSONObject errorMessage);

    void onException(JSONObject exceptionMessage);
}
