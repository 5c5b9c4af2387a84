package com.baidu.android.keyguard;

import android.webkit.WebView;

import com.baidu.android.keyguard.ui.webview.BaseWebViewClient;
import com.baidu.android.keyguard.utils.StatReporter;

class WallpaperWebViewClient extends BaseWebViewClient {
    final WallpaperOnLineActivity activity;

    WallpaperWebViewClient(
            WallpaperOnLineActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        StatReporter.report("WallpaperOnLineActivity",
                "onPageFinished");
        // The loading view gives way to content after every page finishes, including pages reached
        // through links.
        activity.showContent();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link loads inside this WebView. Returning true tells WebView the load has been
        // handled here.
        activity.webView.loadUrl(url);
        StatReporter.report("WallpaperOnLineActivity",
                "shouldOverrideUrlLoading");
        return true;
    }
}
