/*
 * Switches the theme screen to template mode 2. It clears the template check box, saves the mode,
 * redraws the local and crop thumbnails after the save, and reports the click.
 */
package com.baidu.android.keyguard;

import android.view.View;

import com.baidu.android.keyguard.utils.UpdatePrefs;

class ThemeTemplateClickListener implements View.OnClickListener {
    final ThemeFragment fragment;

    ThemeTemplateClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.drawTemplateCheckBox(false);
        UpdatePrefs.setTemplateMode(fragment.getActivity(), 2);
        fragment.drawLocalThumbnailView(fragment.mItemImageLocal);
        fragment.drawCropThumbnailView();
        fragment.mStatisticUtil.onTemplateDefaultClick();
    }
}
