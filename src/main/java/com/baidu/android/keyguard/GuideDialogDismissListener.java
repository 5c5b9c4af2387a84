/*
 * Click handler that only dismisses the home setting guide dialog it was built for.
 */
package com.baidu.android.keyguard;

import android.view.View;

class GuideDialogDismissListener implements View.OnClickListener {

    final HomeSettingGuideDialog dialog;

    GuideDialogDismissListener(HomeSettingGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
