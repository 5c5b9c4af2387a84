package com.baidu.android.keyguard.ui;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final CustomDialogBuilder builder;
    final CustomDialog dialog;

    NegativeButtonListener(CustomDialogBuilder customdialogbuilder, CustomDialog customdialog) {
        builder = customdialogbuilder;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        // Reports BUTTON_NEGATIVE (-2) to the builder's listener, then always dismisses the
        // dialog.
        builder.negativeListener.onClick(dialog, -2);
        dialog.dismiss();
    }
}
