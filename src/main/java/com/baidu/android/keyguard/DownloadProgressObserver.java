/*
 * Watches the download row of the online wallpaper screen and turns each change into progress, a
 * failure message or a finished save. Each onChange queries WallpaperOnLineActivity.downloadUri
 * and stores the file path on the activity, then checks the status. An error shows a toast and
 * closes the progress dialog. Otherwise the byte counts become a rounded percent shown in
 * progressText. On success the observer unregisters itself, closes the dialog and starts
 * WallpaperSaveRunnable on a new thread to record the file. The progress dialog field is shared
 * with DialogKeyListener, and each side sets it to null after dismissing it.
 */
package com.baidu.android.keyguard;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.android.keyguard.downloads.Downloads;
import com.baidu.android.keyguard.utils.StatReporter;

class DownloadProgressObserver extends ContentObserver {
    final WallpaperOnLineActivity activity;
    /**
     * Byte counts read from the latest queried row.
     */
    int totalBytes;
    int currentBytes;
    /**
     * Keeps its last value between changes, starting at 0.
     */
    int percent;
    /**
     * Format string from R.string.download_percent; it receives the percent, and a literal % is
     * appended after it.
     */
    String percentFormat;
    private Context context;

    public DownloadProgressObserver(WallpaperOnLineActivity activity, Context context) {
        // A Handler made without arguments uses the looper of the constructing thread, so onChange
        // is delivered on that thread.
        super(new Handler());
        this.activity = activity;
        this.context = context;

        percent = 0;
        percentFormat = this.context.getResources().getString(
                R.string.download_percent);
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChange(boolean selfChange) {
        StatReporter.report("WallpaperOnLineActivity", "onChange");
        Cursor cursor = activity.getContentResolver().query(WallpaperOnLineActivity.downloadUri,
                WallpaperOnLineActivity.downloadProjection, null, null, null);
        if (cursor.moveToFirst()) {
            // filePath is set before the status is checked, so WallpaperSaveRunnable can read it
            // after success.
            activity.filePath = cursor.getString(cursor.getColumnIndex("_data"));

            int status = cursor.getInt(cursor
                    .getColumnIndex("status"));
            if (Downloads.isStatusError(status)) {
                // 显示下载失败信息
                showToast(context.getResources().getString(R.string.update_download_error));
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            } else {
                totalBytes = cursor.getInt(cursor
                        .getColumnIndex("total_bytes"));
                // A zero total skips the percent and also the success check, which keeps the
                // division below from running with a zero divisor.
                if (totalBytes != 0) {
                    currentBytes = cursor.getInt(cursor
                            .getColumnIndex("current_bytes"));
                    // No bytes yet leaves the shown text as it was.
                    if (currentBytes != 0) {
                        float fraction = (float) currentBytes / (float) totalBytes;
                        // Example: 512 of 2048 bytes gives 0.25, times 100 is 25, shown as the
                        // formatted 25 followed by %.
                        percent = Math.round(fraction * 100.0f);// 四舍五入
                        String percentDetail = String.format(
                                percentFormat, percent)
                                + "%";
                        StatReporter.report("WallpaperOnLineActivity",
                                percentDetail);
                        activity.progressText.setText(percentDetail);
                    }
                    // Rounding can reach 100 before the last bytes arrive (1999 of 2000 bytes gives
                    // 99.95), so only the success status ends observing.
                    if (Downloads.isStatusSuccess(status)) {
                        // 注销监听者
                        activity.unregisterObserver();
                        showToast(context.getResources().getString(R.string.toast_info_wallpaper_download_finish));
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                        }
                        // 文件下载完成

                        new Thread(new WallpaperSaveRunnable(DownloadProgressObserver.this)).start();
                    }
                }
            }
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
        super.onChange(selfChange);
    }
}
