/*
 * Passes the "result" object of a remote config to RemoteConfigParser.applyUrlConfig, and does
 * nothing when that object is absent.
 */
package com.baidu.android.keyguard.utils;

import android.content.Context;

import org.json.JSONObject;

final class UrlConfigHandler implements ConfigHandler {

    @Override
    public void handle(Context context, JSONObject config) {
        JSONObject result = config.optJSONObject("result");
        if (result != null) {
            RemoteConfigParser.applyUrlConfig(context, result);
        }
    }

}
