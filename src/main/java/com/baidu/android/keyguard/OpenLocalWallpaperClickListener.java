/*
 * Opens WallpaperLocalActivity from the theme fragment for a result under
 * REQUEST_CODE_LOCAL_WALLPAPER, so the fragment gets the outcome, then reports the click to its
 * statistics helper.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.view.View;

class OpenLocalWallpaperClickListener implements View.OnClickListener {

    final ThemeFragment fragment;

    OpenLocalWallpaperClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(fragment.getActivity(),
                WallpaperLocalActivity.class);
        fragment.startActivityForResult(intent, ThemeFragment.REQUEST_CODE_LOCAL_WALLPAPER);
        fragment.mStatisticUtil.onLocalWallpaperClick();
    }
}
