/*
 * Back button for the online wallpaper page. It steps back through the WebView history while there
 * is any, and otherwise closes the activity.
 */
package com.baidu.android.keyguard;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final WallpaperOnLineActivity activity;

    WebBackClickListener(WallpaperOnLineActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }

}
