/*
 * Runs the builder's positive listener with BUTTON_POSITIVE, then dismisses the dialog, so every
 * click closes it whatever the listener does.
 */
package com.baidu.android.keyguard.ui;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
    final CustomDialogBuilder builder;
    final CustomDialog dialog;

    PositiveButtonListener(CustomDialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
