package com.baidu.android.keyguard;

import android.content.Intent;
import android.net.Uri;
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
        // Pages of the wallpaper site load inside this WebView, where its bridge is; any other
        // link opens in the browser. Returning true tells WebView the load has been handled here.
        Uri uri = Uri.parse(url);
        Uri home = Uri.parse(WallpaperOnLineActivity.homeUrl);
        if (home.getScheme().equals(uri.getScheme()) && home.getHost().equals(uri.getHost())) {
            activity.webView.loadUrl(url);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        StatReporter.report("WallpaperOnLineActivity",
                "shouldOverrideUrlLoading");
        return true;
    }
}
