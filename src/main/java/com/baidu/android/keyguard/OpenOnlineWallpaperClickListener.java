/*
 * Opens WallpaperOnLineActivity from the theme fragment for a result under
 * REQUEST_CODE_ONLINE_WALLPAPER, so the fragment gets the outcome, then reports the click to its
 * statistics helper.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.view.View;

class OpenOnlineWallpaperClickListener implements View.OnClickListener {
    final ThemeFragment fragment;

    OpenOnlineWallpaperClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(fragment.getActivity(),
                WallpaperOnLineActivity.class);
        fragment.startActivityForResult(intent, ThemeFragment.REQUEST_CODE_ONLINE_WALLPAPER);
        fragment.mStatisticUtil.onOnlineWallpaperClick();
    }
}
