package com.baidu.android.keyguard.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.android.keyguard.data.SearchConfig;
import com.baidu.sdk.clientupdate.ClientUpdater;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过更新 SDK（ClientUpdater）检查新版本
 */
public class UpdateChecker {

    /** SDK 的应答，缺少 status 时视为没有新版本 */
    public static UpdateInfo parseUpdateInfo(Context context, JSONObject json) {
        return new UpdateInfo(json);
    }

    /** 用户在“关于”页发起的检查；context 为该页面，更新对话框显示在它上面 */
    public static void checkUpdate(Context context, IClientUpdaterCallback callback) {
        UpdateManager.getInstance(context);
        ClientUpdater.getInstance(context.getApplicationContext()).forceCheckUpdate(callback,
                buildParams(context, false));
    }

    /** 设置页打开时与定时任务中的自动检查：当即询问（SDK 的自动模式只在应用不在前台、网络变化时才查），参数 auto 为 true */
    public static void checkUpdateAuto(Context context, IClientUpdaterCallback callback) {
        ClientUpdater.getInstance(context.getApplicationContext()).forceCheckUpdate(callback,
                buildParams(context, true));
    }

    /** 请求参数：本机版本等 */
    static JSONObject buildParams(Context context, boolean auto) {
        JSONObject json = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("versionname", info.versionName);
            json.put("ignore", info.versionCode);
            json.put("typeid", SearchConfig.getInstance(context).getTypeId());
            json.put("auto", auto);
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用总能找到
        } catch (JSONException e) {
            // 值均非空
        }
        return json;
    }
}
