/*
 * Click handler that closes the local wallpaper screen by finishing its activity.
 */
package com.baidu.android.keyguard;

import android.view.View;

class ActivityCloseClickListener implements View.OnClickListener {
    final WallpaperLocalActivity activity;

    ActivityCloseClickListener(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
