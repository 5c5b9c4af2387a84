package com.baidu.android.keyguard;

import android.view.View;

/**
 * Tap on the custom wallpaper row: with a crop already made, asks whether to use it or pick a new
 * image; without one, picks an image as the custom icon does.
 */
class CustomItemClickListener implements View.OnClickListener {

    final ThemeFragment fragment;

    CustomItemClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mCropFile.exists()) {
            fragment.showUserCutSelectDialog();
        } else {
            new ThemeWallpaperClickListener(fragment).onClick(v);
        }
    }
}
