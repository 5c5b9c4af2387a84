/*
 * Static helpers for the update SDK: permission and network checks, a foreground test, a package
 * lookup, encoding of request parameters, and two values kept in the private "client_update"
 * SharedPreferences file. Every preference write goes through prefs and uses commit, so the value
 * is on disk before the setter returns. The getters fall back to an empty string or 0 when nothing
 * has been stored yet.
 */
package com.baidu.sdk.clientupdate;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 更新 SDK 的工具方法
 */
public final class Utility {
    private static final String PREFS = "client_update";
    private static final String KEY_AUTO_PARAM = "auto_param";
    private static final String KEY_UPDATE_TIME = "update_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True only if all three permissions are granted; the && chain stops at the first one missing.
     */
    static Boolean checkCallingPermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_NETWORK_STATE)
                && granted(context, Manifest.permission.INTERNET)
                && granted(context, Manifest.permission.GET_TASKS);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 请求参数：JSON 的 Base64 作为 URL 参数 "&params=..." */
    public static String parseJSONObjectToBase64String(JSONObject json) {
        try {
            // The JSON text is turned into UTF-8 bytes and Base64 without line breaks, then
            // URL-encoded, because Base64 output can hold '+', '/' and '=', which a query string
            // would otherwise misread.
            String base64 = Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP);
            return "&params=" + URLEncoder.encode(base64, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
    }

    static void setAutoClientUpdateUrlParam(Context context, String param) {
        // commit writes synchronously on the calling thread.
        prefs(context).edit().putString(KEY_AUTO_PARAM, param).commit();
    }

    static String getAutoClientUpdateUrlParam(Context context) {
        return prefs(context).getString(KEY_AUTO_PARAM, "");
    }

    static boolean isNetWorkEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static boolean isAppForground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Looks only at the single top task; an empty list counts as not in the foreground.
        return !tasks.isEmpty() && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }

    /** 上次成功检查更新的时间 */
    public static long getClientUpdateTimeLast(Context context) {
        // 0 means no check time has been stored yet.
        return prefs(context).getLong(KEY_UPDATE_TIME, 0);
    }

    public static void setClientUpdateTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_UPDATE_TIME, time).commit();
    }

    static PackageInfo getPacakgeInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package is not installed, so callers must check before use.
            return null;
        }
    }
}
