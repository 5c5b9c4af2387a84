/*
 * Positive-button handler of the guide dialog that opens the system details page of the app now
 * answering the home intent.
 */
package com.baidu.android.keyguard;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.baidu.android.keyguard.utils.PackageUtil;

class GuideDialogDefaultHomeListener implements View.OnClickListener {

    final HomeSettingGuideDialog dialog;

    GuideDialogDefaultHomeListener(HomeSettingGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // resolveActivity with MATCH_DEFAULT_ONLY returns the activity that handles the home
        // intent by default, and that activity's package is the one shown.
        ActivityInfo activityInfo = dialog.getActivity().getPackageManager()
                .resolveActivity(PackageUtil.createHomeIntent(), PackageManager.MATCH_DEFAULT_ONLY)
                .activityInfo;
        PackageUtil.openAppDetails(dialog.getActivity(), activityInfo.packageName);
        dialog.dismiss();
    }

}
