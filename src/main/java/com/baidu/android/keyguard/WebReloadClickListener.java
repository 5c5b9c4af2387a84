/*
 * Reload button that shows the loading state first and then reloads the current WebView page.
 */
package com.baidu.android.keyguard;

import android.view.View;

class WebReloadClickListener implements View.OnClickListener {
    final WallpaperOnLineActivity activity;

    WebReloadClickListener(WallpaperOnLineActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showLoading();
        activity.webView.reload();
    }

}
