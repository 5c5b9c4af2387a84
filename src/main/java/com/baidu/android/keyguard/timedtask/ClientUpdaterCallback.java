/*
 * Receives the result of the automatic update check that TimedTaskWorker starts with
 * UpdateChecker.checkUpdateAuto. A completed result is parsed into an UpdateInfo, and a runnable
 * is posted to the worker's handler. An error or exception falls back to
 * UpdateManager.checkUpdate, whose outcome arrives through UpdateCallbackAdapter.
 */
package com.baidu.android.keyguard.timedtask;

import com.baidu.android.common.logging.Log;
import com.baidu.android.keyguard.update.UpdateChecker;
import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

class ClientUpdaterCallback implements IClientUpdaterCallback {
    private static final String TAG = "TimedTask";

    final TimedTaskWorker worker;

    ClientUpdaterCallback(TimedTaskWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onCompleted(JSONObject completedJSONObject) {
        Log.d(TAG, "completedJSONObject  = " + completedJSONObject.toString());
        UpdateInfo info = UpdateChecker.parseUpdateInfo(worker.context, completedJSONObject);
        // A status of 0 takes the NoUpdateRunnable path and leaves UpdateManager's stored info
        // untouched. Any other status is stored first, so it is already in place when
        // UpdateFoundRunnable runs.
        if (info.getStatus() == 0) {
            worker.handler.post(new NoUpdateRunnable(this));
        } else {
            UpdateManager.getInstance(worker.context).setUpdateInfo(info);
            worker.handler.post(new UpdateFoundRunnable(this));
        }
    }

    @Override
    public void onError(JSONObject errorMessage) {
        Log.d(TAG, "errorMessage  = " + errorMessage.toString());
        UpdateManager.getInstance(worker.context).checkUpdate(worker.updateCallback, false);
    }

    @Override
    public void onException(JSONObject exceptionMessage) {
        Log.d(TAG, "exceptionMessage  = " + exceptionMessage.toString());
        UpdateManager.getInstance(worker.context).checkUpdate(worker.updateCallback, false);
    }
}
