package com.baidu.android.keyguard.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.android.keyguard.AboutActivity;
import com.baidu.android.keyguard.KeyguardSettingActivity;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.downloads.ext.DownloadEnqueuer;
import com.baidu.android.keyguard.downloads.ext.PackageDownloadReceiver;
import com.baidu.android.keyguard.ui.CustomDialogBuilder;
import com.baidu.sdk.clientupdate.Utility;

import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 保存检查到的新版本，显示升级对话框（可选/强制），下载新版本；也有不经 SDK 的更新检查
 */
public final class UpdateManager implements DialogInterface.OnClickListener {
    static final String UPDATE_URL = "https://update.example/lcmanage/?r=InterfaceAction&method=upgrade&contype=client";
    private static final String ACTION_CLOSE_UPDATE_DIALOG = "com.baidu.android.keyguard.action.CLOSE_UPDATE_DIALOG";

    private static UpdateManager instance;

    private final Context context;
    /** 对话框显示在最近传入 getInstance 的 Activity 上 */
    private WeakReference<Activity> host = new WeakReference<Activity>(null);
    private volatile UpdateInfo updateInfo;
    private Dialog dialog;

    private UpdateManager(Context context) {
        this.context = context;
        // “没有新版本”时关闭升级对话框
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                hideUpdateNotice();
            }
        }, new IntentFilter(ACTION_CLOSE_UPDATE_DIALOG));
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context.getApplicationContext());
        }
        if (context instanceof Activity) {
            instance.host = new WeakReference<Activity>((Activity) context);
        }
        return instance;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo info) {
        updateInfo = info;
    }

    /** 一次检查已处理完：记下时间，后台检查据此间隔（ApkInstaller.shouldCheckUpdate） */
    public void finishCheck() {
        Utility.setClientUpdateTime(context, System.currentTimeMillis());
    }

    /** 再次提示保存着的新版本 */
    public void notifyUpdate() {
        if (updateInfo.isForceUpgrade()) {
            showForceUpdate();
        } else {
            showUpdate(false);
        }
    }

    public void showUpdate(boolean userInitiated) {
        showDialog(false);
    }

    public void showForceUpdate() {
        showDialog(true);
    }

    private void showDialog(boolean force) {
        Activity activity = host.get();
        if (updateInfo == null || activity == null || activity.isFinishing()
                || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new CustomDialogBuilder(activity)
                .setTitle(force ? R.string.update_dialog_force_title : R.string.update_dialog_title)
                .setPositiveButton(R.string.update_dialog_ok, this)
                .setNegativeButton(force ? R.string.update_dialog_exit : R.string.update_dialog_later, this)
                .create();
        ((TextView) dialog.findViewById(R.id.message)).setText(activity.getString(
                R.string.update_dialog_message, updateInfo.versionName, updateInfo.changeLog));
        dialog.setCancelable(!force);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startUpdate();
        } else if (updateInfo.isForceUpgrade()) {
            // 拒绝强制升级即退出
            KeyguardSettingActivity.finishIfRunning();
            AboutActivity.finishActiveInstance();
        } else {
            updateInfo = null;
        }
    }

    /** 下载新版本，下载完成后 PackageDownloadReceiver 交给安装程序；强制升级时关闭各界面 */
    public void startUpdate() {
        DownloadEnqueuer.enqueueBrowserDownload(context, updateInfo.downloadUrl,
                PackageDownloadReceiver.class.getCanonicalName());
        if (updateInfo.isForceUpgrade()) {
            KeyguardSettingActivity.finishIfRunning();
            AboutActivity.finishActiveInstance();
        }
    }

    /** 后台找到的新版本：界面在前台且空闲（没有别的对话框）时即显示对话框，否则等设置页 onResume 再提示 */
    public void showUpdateNotice() {
        Activity activity = host.get();
        if (updateInfo != null && activity != null && activity.hasWindowFocus()) {
            notifyUpdate();
        }
    }

    /** 没有新版本：丢弃保存的新版本，关闭升级对话框 */
    public void hideUpdateNotice() {
        updateInfo = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void checkUpdate(UpdateCallback callback) {
        checkUpdate(callback, true);
    }

    /**
     * 不经 SDK 的更新检查（SDK 出错时使用），在新线程里请求，结果交给 callback；找到的新版本先保存。
     * 地址为 QA 配置的 UpdateSearchboxHelper.customizedUpgradeUrl，未配置时为默认地址。
     */
    public void checkUpdate(final UpdateCallback callback, boolean withUi) {
        final String url = (TextUtils.isEmpty(UpdateSearchboxHelper.customizedUpgradeUrl) ? UPDATE_URL
                : UpdateSearchboxHelper.customizedUpgradeUrl)
                + Utility.parseJSONObjectToBase64String(UpdateChecker.buildParams(context, !withUi));
        new Thread("UpdateManager") {
            @Override
            public void run() {
                ProxyHttpClient client = new ProxyHttpClient(context);
                UpdateInfo info = null;
                try {
                    HttpResponse response = client.execute(new HttpGet(url));
                    if (response.getStatusLine().getStatusCode() == 200) {
                        info = new UpdateInfo(new JSONObject(EntityUtils.toString(response.getEntity())));
                    }
                } catch (Exception e) {
                    // 网络错误或应答无法解析
                } finally {
                    client.close();
                }
                if (info == null) {
                    callback.onNetworkError();
                } else if (info.isAvailable()) {
                    updateInfo = info;
                    callback.onUpdateFound(info);
                } else {
                    callback.onNoUpdate();
                }
            }
        }.start();
    }
}
