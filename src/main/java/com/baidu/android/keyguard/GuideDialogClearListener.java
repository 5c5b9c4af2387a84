/*
 * Positive-button handler of the guide dialog: it calls PackageUtil.startActivityByComponent with
 * the dialog's activity and a null component, then dismisses the dialog.
 */
package com.baidu.android.keyguard;

import android.view.View;

import com.baidu.android.keyguard.utils.PackageUtil;

class GuideDialogClearListener implements View.OnClickListener {

    final HomeSettingGuideDialog dialog;

    GuideDialogClearListener(HomeSettingGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PackageUtil.startActivityByComponent(dialog.getActivity(), null);
        dialog.dismiss();
    }

}
