/*
 * Key handler for the download progress dialog of the online wallpaper screen.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final WallpaperOnLineActivity activity;

    DialogKeyListener(WallpaperOnLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // back key closes the dialog and stops the download
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                // Clearing the shared field tells DownloadProgressObserver the dialog is already
                // gone, so it does not dismiss it twice.
                activity.progressDialog = null;
            }
            activity.stopDownload();
            return true;
        }
        // Other keys return false, so the dialog handles them in its usual way.
        return false;
    }
}
