/*
 * Runs the builder's negative listener with BUTTON_NEGATIVE, then dismisses the dialog, so every
 * click closes it whatever the listener does.
 */
package com.baidu.android.keyguard.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final CustomDialogBuilder builder;
    final CustomDialog dialog;

    NegativeButtonListener(CustomDialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
