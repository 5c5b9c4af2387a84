/*
 * Receives the results of a client-update query for the About screen and routes each outcome. A
 * completed result is parsed into UpdateInfo and handled on the UI thread. Status 0 posts
 * AlreadyLatestRunnable, and any other status posts AboutUpdateFoundTask. An error starts a second
 * check through UpdateManager with the activity's updateCallback, and an exception posts
 * UpdateCheckTask. applyUpdateInfo stores the info in the UpdateManager singleton before it picks
 * the forced or the normal prompt.
 */
package com.baidu.android.keyguard;

import com.baidu.android.common.logging.Log;
import com.baidu.android.keyguard.update.UpdateChecker;
import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

class AboutClientUpdaterCallback implements IClientUpdaterCallback {

    final AboutActivity activity;

    AboutClientUpdaterCallback(AboutActivity activity) {
        this.activity = activity;
    }

    /**
     * Forced updates show the forced prompt. Other updates show the update prompt and restore the
     * button label.
     */
    final void applyUpdateInfo(UpdateInfo info) {
        // The info is stored first, so the prompt shown next reads the same info.
        UpdateManager.getInstance(activity.getApplicationContext()).setUpdateInfo(info);
        if (info.isForceUpgrade()) {
            UpdateManager.getInstance(activity.getApplicationContext()).showForceUpdate();
        } else {
            UpdateManager.getInstance(activity.getApplicationContext()).showUpdate(true);
            activity.updateButton.setText(R.string.about_check_update);
        }
    }

    public void onCompleted(JSONObject completedJSONObject) {
        Log.d("AboutActivity", "completedJSONObject  = "
                + completedJSONObject.toString());
        UpdateInfo info = UpdateChecker.parseUpdateInfo(activity, completedJSONObject);
        // A status of 0 is taken to mean no newer version exists.
        if (info.getStatus() == 0) {
            activity.runOnUiThread(new AlreadyLatestRunnable(this));
        } else {
            activity.runOnUiThread(new AboutUpdateFoundTask(this, info));
        }
    }

    public void onError(JSONObject errorMessage) {
        Log.d("AboutActivity", "errorMessage  = " + errorMessage.toString());
        // Errors get no toast here; the fallback check reports through the activity's
        // updateCallback instead.
        UpdateManager.getInstance(activity.getApplicationContext()).checkUpdate(activity.updateCallback);
    }

    public void onException(JSONObject exceptionMessage) {
        Log.d("AboutActivity", "exceptionMessage  = "
                + exceptionMessage.toString());
        activity.runOnUiThread(new UpdateCheckTask(this));
    }
}
