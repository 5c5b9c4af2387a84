/*
 * Button handler for the home setting prompt: the negative button dismisses the dialog, and the
 * positive one opens HomeSettingActivity.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;
import android.content.Intent;

class HomeSettingDialogClickListener implements DialogInterface.OnClickListener {

    final KeyguardSettingActivity activity;

    HomeSettingDialogClickListener(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
            dialog.dismiss();
            break;
        case DialogInterface.BUTTON_POSITIVE:
            Intent intent = new Intent(activity, HomeSettingActivity.class);
            activity.startActivity(intent);
            break;
        // Any other button, such as a neutral one, is ignored; the positive branch does not
        // dismiss the dialog itself.
        default:
            break;
        }
    }

}
