/*
 * Receives UpdateManager check results for the settings screen and posts each result to the
 * activity's handler as a task. UpdateFinishTask is posted when there is no update and
 * UpdateInfoTask when one is found. Network errors are ignored.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.keyguard.update.UpdateCallback;
import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;

class KeyguardUpdateCallback implements UpdateCallback {

    final KeyguardSettingActivity activity;

    KeyguardUpdateCallback(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the SDK callback, it does not store the info or check whether the app is in front;
     * while the intro or the home dialog shows, the info is not kept here.
     */
    final void handleUpdateInfo(UpdateInfo info) {
        if (activity.introShown || activity.homeDialogShown) {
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

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process registered for this
     * action see it.
     */
    final void closeUpdateDialog() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
                activity.getApplicationContext());
        Intent closeIntent = new Intent("com.baidu.android.keyguard.action.CLOSE_UPDATE_DIALOG");
        localBroadcastManager.sendBroadcast(closeIntent);
    }

    @Override
    public void onNoUpdate() {
        activity.handler.post(new UpdateFinishTask(this));
    }

    @Override
    public void onUpdateFound(UpdateInfo info) {
        activity.handler.post(new UpdateInfoTask(this, info));
    }

    @Override
    public void onNetworkError() {
    }

}
