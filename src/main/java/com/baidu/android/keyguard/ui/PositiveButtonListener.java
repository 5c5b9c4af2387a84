package com.baidu.android.keyguard.ui;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
    final CustomDialogBuilder builder;
    final CustomDialog dialog;

    PositiveButtonListener(CustomDialogBuilder customdialogbuilder, CustomDialog customdialog) {
        builder = customdialogbuilder;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        // Reports BUTTON_POSITIVE (-1) to the builder's listener, then always dismisses the
        // dialog.
        builder.positiveListener.onClick(dialog, -1);
        dialog.dismiss();
    }
}
