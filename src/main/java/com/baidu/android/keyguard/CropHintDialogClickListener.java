/*
 * Dialog button handler that saves an empty resource id at ImageCropHelper.BASE_INDEX through
 * ImageCropHelper and then closes the dialog.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;

import com.baidu.android.keyguard.imagecrop.ImageCropHelper;

class CropHintDialogClickListener implements DialogInterface.OnClickListener {

    final ThemeFragment fragment;

    CropHintDialogClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        ImageCropHelper.saveWallpaperResid(fragment.getActivity(),
                ImageCropHelper.BASE_INDEX, "");
        dialog.dismiss();
    }
}
