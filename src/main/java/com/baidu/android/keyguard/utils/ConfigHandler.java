package com.baidu.android.keyguard.utils;

import android.content.Context;

import org.json.JSONObject;

interface ConfigHandler {
    void handle(Context context, JSONObject config);
}
