/*
 * Bridges script calls from the online wallpaper page's web view to native actions. downloadApp
 * queues an app download through DownloadEnqueuer. setLockWallpaper records the chosen file on the
 * activity, then hands the crop to the UI thread.
 */
package com.baidu.android.keyguard;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.FeedItem;
import com.baidu.android.keyguard.downloads.ext.DownloadEnqueuer;
import com.baidu.android.keyguard.downloads.ext.PackageDownloadReceiver;
import com.baidu.android.keyguard.ui.webview.BaseWebView;
import com.baidu.android.keyguard.utils.NoProGuard;
import com.baidu.android.keyguard.utils.StatReporter;

public class WallpaperJavaScriptInterface implements NoProGuard {

    private Context mContext;
    private BaseWebView mWebView;
    final WallpaperOnLineActivity activity;

    public WallpaperJavaScriptInterface(WallpaperOnLineActivity onLineActivity,
            Context context, BaseWebView webview) {
        super();
        activity = onLineActivity;
        mContext = context;
        mWebView = webview;
    }

    @JavascriptInterface
    public void downloadApp(String appUrl) {
        StatReporter.report("WallpaperOnLineActivity", "downloadApp appUrl:" + appUrl);
        if (appUrl != null) {
            // A null URL is only reported and not queued. The finished download is routed to
            // PackageDownloadReceiver by its class name.
            DownloadEnqueuer.enqueueBrowserDownload(activity, appUrl,
                    PackageDownloadReceiver.class.getCanonicalName());
        }
    }

    @JavascriptInterface
    public void setLockWallpaper(String fileUrl, String fileName) {
        StatReporter.report("WallpaperOnLineActivity", "setLockWallpaper url:" + fileUrl);
        StatReporter.report("WallpaperOnLineActivity", "setLockWallpaper fileName:" + fileName);

        // WebView calls JavascriptInterface methods off the UI thread, so the crop is posted with
        // runOnUiThread. fileName is stored on the activity first, so it is already set when the
        // posted runnable runs.
        activity.fileName = fileName;
        FeedItem wallpaper = DataManager.getInstance(activity).getWallpaper(fileName);
        activity.runOnUiThread(new OnlineWallpaperCropRunnable(this, wallpaper, fileUrl));
    }
}
