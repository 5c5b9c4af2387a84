/*
 * Switches the theme screen to template mode 1. It ticks the template check box, saves the mode,
 * redraws the local and crop thumbnails after the save, and reports the click.
 */
package com.baidu.android.keyguard;

import android.view.View;

import com.baidu.android.keyguard.utils.UpdatePrefs;

class TemplateEnableClickListener implements View.OnClickListener {

    final ThemeFragment fragment;

    TemplateEnableClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.drawTemplateCheckBox(true);

        UpdatePrefs.setTemplateMode(fragment.getActivity(), 1);
        fragment.drawLocalThumbnailView(fragment.mItemImageLocal);
        fragment.drawCropThumbnailView();

        fragment.mStatisticUtil.onTemplateEnabledClick();
    }

}
