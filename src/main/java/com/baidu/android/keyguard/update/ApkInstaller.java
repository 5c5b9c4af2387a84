package com.baidu.android.keyguard.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.sdk.clientupdate.Utility;

import java.io.File;

/**
 * 安装下载好的 APK；后台检查更新的间隔
 */
public class ApkInstaller {
    /** 后台检查更新的最小间隔：一天 */
    private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    public static void install(Context context, String apkFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 距上次完成的更新检查超过一天 */
    public static boolean shouldCheckUpdate(Context context) {
        return Math.abs(System.currentTimeMillis() - Utility.getClientUpdateTimeLast(context)) > CHECK_INTERVAL;
    }
}
