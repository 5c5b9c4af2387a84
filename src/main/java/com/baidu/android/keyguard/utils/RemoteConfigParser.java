/*
 * Parses JSON responses from the server and sends them to one of three shared handler objects.
 * dispatchConfig accepts a response only when it parses as JSON, has a code field equal to 1000,
 * and has a result key; any other response is dropped without notice. applySwitchConfig and
 * applyUrlConfig are package-visible helpers that write the given JSON into behavior-recording
 * preferences and stored service URLs. Range-checked numbers fall back to fixed defaults rather
 * than being rejected.
 */
package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.android.keyguard.behavior.BehaviorPreferences;
import com.baidu.android.keyguard.behavior.BehaviorRecorder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigParser {

    /**
     * Handler instances are created once and shared by every call of the matching public method.
     */
    static private ConfigHandler defaultHandler = new RequestTimeHandler();
    static private ConfigHandler switchHandler = new SwitchConfigHandler();
    static private ConfigHandler urlHandler = new UrlConfigHandler();

    private static void dispatchConfig(Context context, String config, ConfigHandler handler) {
        JSONObject result;
        try {
            // Text that is not valid JSON is dropped without any callback or log.
            result = new JSONObject(config);
        } catch (JSONException e) {
            return;
        }

        // optInt yields 0 when code is missing or not numeric, so only an explicit 1000 passes;
        // result must also be present, though its type is not checked here.
        if (result == null || !result.has("code") || result.optInt("code") != 1000
                || !result.has("result")) {
            return;
        }

        // The handler gets the whole response, not just the result value; RequestTimeHandler reads
        // result itself.
        handler.handle(context, result);
    }

    public static void handleDefault(Context context, String config) {
        dispatchConfig(context, config, defaultHandler);
    }

    public static void handleSwitch(Context context, String config) {
        dispatchConfig(context, config, switchHandler);
    }

    public static void handleUrls(Context context, String config) {
        dispatchConfig(context, config, urlHandler);
    }

    /**
     * 用户行为及意见反馈开关
     * 
     * @param context
     * @param result
     */
    static void applySwitchConfig(Context context, JSONObject result) {
        // A missing or "0" master value turns everything off and deletes pending and stored
        // records; any other value, e.g. "1", keeps collection on and applies the sub-switches and
        // limits below.
        BehaviorPreferences bp = BehaviorPreferences.getInstance(context);

        // 总开关
        String masterSwitch = result.optString("master");
        if (TextUtils.isEmpty(masterSwitch) || masterSwitch.equals("0")) {
            // 0 - 全关
            bp.disableAllSwitches();

            // 清除数据
            BehaviorRecorder.getInstance(context).clearPending();

            bp.clearRecords();
        } else {
            // 子开关
            JSONObject subSwitches = result.optJSONObject("sub");
            if (subSwitches != null) {
                // Only categories listed in subCategories are read, and absent keys leave their
                // switch unchanged; "1" enables a switch and any other string, e.g. "0" or "yes",
                // disables it, stored under "ue_sub_" plus the category.
                for (String category : (List<String>) BehaviorPreferences.subCategories) {
                    if (subSwitches.has(category)) {
                        String value = subSwitches.optString(category);
                        bp.setSwitch("ue_sub_" + category, "1".equals(value));
                    }
                }

                // 子开关03置为0时清除数据
                if ("0".equals(subSwitches.optString("03"))) {
                    // 清除数据
                    BehaviorRecorder.getInstance(context).clearPending();

                    // This wipe runs even though master is on, so records are cleared while the
                    // other switches stay as set above.
                    bp.clearRecords();
                }
            }

            // 更新pingback时间: 4-30天，默认7天
            long now = System.currentTimeMillis();
            // optDouble returns the default when the key is missing or not numeric; out-of-range
            // values also become 7, e.g. 2 turns into 7, while 10.5 sets the time to now plus
            // 907,200,000 ms.
            double timeout = result.optDouble("timeout", 7);
            if (timeout < 4.0 || timeout > 30.0) {
                timeout = 7.0;
            }
            // Stored as an absolute time, unlike the feedback period below, which is stored as a
            // duration.
            bp.setPingbackTime(now + (long) (DateUtils.DAY_IN_MILLIS * timeout));

            // 更新上传阈值: 1-300，默认10
            double threshold = result.optDouble("threshold", 10);
            // The threshold is kept as a double, so 2.5 is stored as is; 0.5 or 400 becomes 10.
            if (threshold < 1.0 || threshold > 300.0) {
                threshold = 10.0;
            }
            bp.setThreshold(threshold);

            // 更新反馈时间: 1-4天，默认2天
            double timeup = result.optDouble("timeup", 2);
            if (timeup < 1.0 || timeup > 4.0) {
                timeup = 2.0;
            }
            // A timeup of 1.5 gives a period of 129,600,000 ms; 5 falls back to 2 days, i.e.
            // 172,800,000 ms.
            bp.setFeedbackPeriod((long) (DateUtils.DAY_IN_MILLIS * timeup));

            // 未记录时写入首次使用时间点
            if (!bp.hasFirstUseTime()) {
                // Written only once; later configs never move the first-use time.
                bp.setFirstUseTime(System.currentTimeMillis());
            }

            // 首次记录更新检测时间点
            if (!bp.hasUpdateCheckTime()) {
                // Like the first-use time, this is set only when no value exists yet.
                bp.setUpdateCheckTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * url设置
     * 
     * @param context
     * @param result
     */
    static void applyUrlConfig(Context context, JSONObject result) {

        // 新闻API接口
        String newsapi = result.optString("newsapi");
        // optString returns an empty string for missing keys, so each URL is replaced only when
        // the response supplies a non-empty value; the fetch time is saved afterwards even if no
        // field was present.
        if (!TextUtils.isEmpty(newsapi)) {
            SearchUrls.setNewsApi(context, newsapi);
        }

        // 天气API接口
        String weatherapi = result.optString("weatherapi");
        if (!TextUtils.isEmpty(weatherapi)) {
            SearchUrls.setWeatherApi(context, weatherapi);
        }

        // searchbox下载地址
        String searchboxUrl = result.optString("searchbox_download_url");
        if (!TextUtils.isEmpty(searchboxUrl)) {
            SearchUrls.setSearchboxDownloadUrl(context, searchboxUrl);
        }

        // 浏览器的query前缀
        String queryPrefix = result.optString("query_prefix_by_broser");
        if (!TextUtils.isEmpty(queryPrefix)) {
            SearchUrls.setQueryPrefixByBrowser(context, queryPrefix);
        }

        // 意见反馈接口
        String feedback = result.optString("feedback_url");
        if (!TextUtils.isEmpty(feedback)) {
            SearchUrls.setFeedbackUrl(context, feedback);
        }

        // 保存拉取时间
        SearchUrls.setFetchTime(context, System.currentTimeMillis());
    }
}
