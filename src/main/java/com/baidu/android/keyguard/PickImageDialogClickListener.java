/*
 * Dialog button handler that sends the user to any app able to pick an image from external media
 * storage. The chosen image returns to the theme fragment under REQUEST_CODE_GALLERY.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.baidu.android.keyguard.behavior.ActionReporter;

class PickImageDialogClickListener implements DialogInterface.OnClickListener {
    final ThemeFragment fragment;

    PickImageDialogClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        fragment.startActivityForResult(pickIntent, ThemeFragment.REQUEST_CODE_GALLERY);

        // The user-wallpaper label is recorded when the picker opens, before any image has been
        // chosen.
        ActionReporter.getInstance(fragment.getActivity()).recordWallpaper(
                fragment.getActivity().getString(R.string.setting_wallpaper_user));

        dialog.dismiss();
    }
}
