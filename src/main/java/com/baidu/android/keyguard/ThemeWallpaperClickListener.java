/*
 * Wallpaper button handler for the theme screen. It picks a crop file by template type; if that
 * file exists, it shows the custom marker and saves BASE_INDEX with an empty string as the
 * wallpaper choice. Otherwise it opens the gallery picker, whose result returns to ThemeFragment
 * under REQUEST_CODE_GALLERY.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.io.File;

class ThemeWallpaperClickListener implements View.OnClickListener {
    /**
     * Package-visible; the listener uses the fragment's mCustomIconMarker and starts activities
     * for result through it.
     */
    final ThemeFragment fragment;

    ThemeWallpaperClickListener(ThemeFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        File file;
        // Template 1 uses the slide crop file; every other template uses the default one.
        if (UpdatePrefs.getTemplateType(fragment.getActivity()) == 1) {
            file = ImageCropHelper.getSlideUserCropFile(fragment.getActivity());
        } else {
            file = ImageCropHelper.getDefaultCropFile(fragment.getActivity());
        }
        // An existing crop needs no new pick, so it is reused straight away.
        if (file.exists()) {
            fragment.mCustomIconMarker.setVisibility(View.VISIBLE);
            ImageCropHelper.saveWallpaperResid(
                    fragment.getActivity(), ImageCropHelper.BASE_INDEX, "");
            Toast.makeText(fragment.getActivity(),
                    R.string.toast_info_set_wallpaper,
                    Toast.LENGTH_SHORT).show();
        } else {
            // no cropped picture yet: let the user pick an image
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Started from the fragment rather than the activity, so the result arrives in the
            // fragment's onActivityResult.
            fragment.startActivityForResult(intent, ThemeFragment.REQUEST_CODE_GALLERY);

            // The wallpaper statistic is recorded only when the picker opens, not when an existing
            // crop is reused.
            ActionReporter.getInstance(fragment.getActivity()).recordWallpaper(
                    fragment.getActivity().getString(R.string.setting_wallpaper_user));
        }
    }
}
