/*
 * Receives the outcome of an update check for the about screen and moves each outcome onto the
 * activity's UI thread as a runnable. handleUpdateInfo chooses between the forced and the normal
 * update prompt.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.update.UpdateCallback;
import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;

class AboutUpdateCallback implements UpdateCallback {

    final AboutActivity activity;

    AboutUpdateCallback(AboutActivity activity) {
        this.activity = activity;
    }

    /**
     * A forced upgrade only shows the forced prompt. Otherwise the normal prompt opens and the
     * button label is reset, which has to happen on the UI thread.
     */
    final void handleUpdateInfo(UpdateInfo info) {
        if (info.isForceUpgrade()) {
            UpdateManager.getInstance(activity.getApplicationContext()).showForceUpdate();
        } else {
            UpdateManager.getInstance(activity.getApplicationContext()).showUpdate(true);
            // 恢复按钮的显示
            activity.updateButton.setText(R.string.about_check_update);
        }
    }

    @Override
    public void onNoUpdate() {
        activity.runOnUiThread(new AboutNoUpdateRunnable(this));
    }

    @Override
    public void onUpdateFound(UpdateInfo info) {
        activity.runOnUiThread(new UpdateInfoRunnable(this, info));
    }

    @Override
    public void onNetworkError() {
        activity.runOnUiThread(new BadNetToastRunnable(this));
    }

}
