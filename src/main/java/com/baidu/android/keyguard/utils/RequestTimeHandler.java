/*
 * Saves an activation time from a server response when its inner result reports success and
 * carries a non-zero request_time.
 */
package com.baidu.android.keyguard.utils;

import android.content.Context;

import org.json.JSONObject;

final class RequestTimeHandler implements ConfigHandler {

    @Override
    public void handle(Context context, JSONObject config) {
        JSONObject result = config.optJSONObject("result");
        if (result != null) {
            boolean succeeded = result.optBoolean("result", false);
            long requestTime = result.optLong("request_time", 0);
            // A missing time defaults to 0, so success without a time saves nothing.
            if (succeeded && requestTime != 0) {
                ActiveInfoHelper.getInstance(context).saveActiveTime(requestTime);
            }
        }
    }

}
