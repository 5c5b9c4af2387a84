/*
 * Builds the app's dialogs through CustomDialogBuilder, records each one in a SparseArray under a
 * fixed slot key, and lets dismissAll close every recorded dialog at once. The show methods build
 * and register a dialog and return it, without calling show on it here. A new dialog in the same
 * slot replaces the earlier reference, so dismissAll reaches only the latest dialog in each slot.
 */
package com.baidu.android.keyguard.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ui.CustomDialog;
import com.baidu.android.keyguard.ui.CustomDialogBuilder;

/**
 * DialogHelper用于创建对话框并统一管理其消失
 */
public class DialogHelper {
    private Context context;
    /**
     * Keys 0 to 4 only size the array; each show method hard-codes its own slot.
     */
    private final int[] dialogKeys = new int[]{0, 1, 2, 3, 4};
    private SparseArray dialogs = new SparseArray(dialogKeys.length);

    public DialogHelper(Context context) {
        this.context = context;
    }

    private Dialog buildDialog(int icon, int title, int message, int positiveStr,
            DialogInterface.OnClickListener positiveListener) {
        CustomDialog dialog = new CustomDialogBuilder(context)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positiveStr, positiveListener).create();
        // Touching outside does not close the dialog; back still can, unless setCancelable(false)
        // is also called, as in showHotwordDialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private Dialog buildDialogWithNegative(int icon, int title, int message, int positiveStr,
            DialogInterface.OnClickListener positiveListener, int negativeStr,
            DialogInterface.OnClickListener negativeListener) {
        CustomDialog dialog = new CustomDialogBuilder(context)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positiveStr, positiveListener)
                .setNegativeButton(negativeStr, negativeListener).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A generic two-button dialog kept in slot 4; a later call overwrites that slot, and the
     * earlier dialog is then out of dismissAll's reach.
     */
    public Dialog showDialogWithNegative(int title, int message,
            int positiveStr, DialogInterface.OnClickListener positiveListener,
            int negativeStr, DialogInterface.OnClickListener negativeListener) {
        Dialog d = buildDialogWithNegative(android.R.drawable.ic_dialog_alert, title, message,
                positiveStr, positiveListener, negativeStr, negativeListener);
        dialogs.put(4, d);
        return d;
    }
    /**
     * A single OK button with the app name as title, kept in slot 0.
     */
    public Dialog showNetworkDisconnectedDialog(DialogInterface.OnClickListener listener) {
        Dialog d = buildDialog(android.R.drawable.ic_dialog_alert, R.string.app_name,
                R.string.dialog_message_network_disconnected, R.string.dialog_button_text_ok, listener);
        dialogs.put(0, d);
        return d;
    }
    public Dialog showHotwordDialog(DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        Dialog d = buildDialogWithNegative(android.R.drawable.ic_dialog_alert,
                R.string.dialog_show_hotword_title,
                R.string.dialog_show_hotword_message, R.string.dialog_show_hotword_ok,
                positiveListener, R.string.dialog_show_hotword_back, negativeListener);
        // This also blocks the back key, so the hotword dialog can only be left through its two
        // buttons.
        d.setCancelable(false);
        dialogs.put(3, d);
        return d;
    }

    /**
     * Dismisses every slot from 0 to 4 that holds a dialog, then clears the array, so a second
     * call does nothing until new dialogs are built.
     */
    public synchronized void dismissAll() {
        Dialog dialog;
        dialog = (Dialog) dialogs.get(0);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = (Dialog) dialogs.get(1);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = (Dialog) dialogs.get(2);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = (Dialog) dialogs.get(3);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = (Dialog) dialogs.get(4);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogs.clear();
    }

    /**
     * Kept in slot 2, with the app name as title and a single OK button.
     */
    public Dialog showOnlyWifiDialog(DialogInterface.OnClickListener listener) {
        Dialog d = buildDialog(android.R.drawable.ic_dialog_alert, R.string.app_name,
                R.string.dialog_only_wifi_message,
                R.string.dialog_button_text_ok, listener);
        dialogs.put(2, d);
        return d;
    }
}
