/*
 * Receives the results of the client-update SDK check for the settings screen. Each result is
 * parsed into UpdateInfo, and the follow-up is posted to the activity's handler as a task. That
 * task ends the check and either closes the update dialog or offers the update. SDK errors and
 * exceptions fall back to a check through UpdateManager that reports to the activity's
 * updateListener.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.common.logging.Log;
import com.baidu.android.keyguard.panel.ForegroundAppUtils;
import com.baidu.android.keyguard.update.UpdateChecker;
import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

class ClientUpdaterCallback implements IClientUpdaterCallback {

    final KeyguardSettingActivity activity;

    ClientUpdaterCallback(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The close request goes through LocalBroadcastManager, so only receivers in this process that
     * registered for this action see it.
     */
    final void closeUpdateDialog() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                activity.getApplicationContext());
        Intent closeIntent = new Intent("com.baidu.android.keyguard.action.CLOSE_UPDATE_DIALOG");
        localBroadcastManager.sendBroadcast(closeIntent);
    }

    final void handleUpdateInfo(UpdateInfo info) {
        boolean isOwnAppForeground = ForegroundAppUtils.isSelfOnTop(activity);
        // The info is stored first, so onResume offers it again once the screen is free.
        UpdateManager.getInstance(activity.getApplicationContext()).setUpdateInfo(info);
        // No prompt is shown while the intro or the home dialog is up, or while another app is in
        // front; the stored info waits until later.
        if (activity.introShown || activity.homeDialogShown || !isOwnAppForeground) {
            // do not touch the dialog
            return;
        }

        if (info.isForceUpgrade()) {
            // 显示强制升级
            UpdateManager.getInstance(activity.getApplicationContext()).showForceUpdate();
        } else {
            // 显示自动升级
            UpdateManager.getInstance(activity.getApplicationContext()).showUpdate(false);
        }
    }

    @Override
    public void onCompleted(JSONObject completedJSONObject) {

        Log.d(KeyguardSettingActivity.class.getSimpleName(), "completedJSONObject  = "
                + completedJSONObject.toString());
        UpdateInfo info =
                UpdateChecker.parseUpdateInfo(activity, completedJSONObject);
        // A missing result and a status of 0 both count as no update; any other status is treated
        // as an update found.
        if (null == info || info.getStatus() == 0) {
            activity.handler.post(new ClientUpdateNoUpdateTask(this));
        } else {
            activity.handler.post(new ClientUpdateFoundTask(this, info));
        }
    }

    @Override
    public void onError(JSONObject errorMessage) {
        Log.d(KeyguardSettingActivity.class.getSimpleName(), "errorMessage  = "
                + errorMessage.toString());
        // The same fallback check runs for an error and for an exception.
        UpdateManager.getInstance(activity.getApplicationContext())
                .checkUpdate(activity.updateListener, true);
    }

    @Override
    public void onException(JSONObject exceptionMessage) {
        Log.d(KeyguardSettingActivity.class.getSimpleName(), "exceptionMessage  = "
                + exceptionMessage.toString());

        UpdateManager.getInstance(activity.getApplicationContext())
                .checkUpdate(activity.updateListener, true);

    }
}
