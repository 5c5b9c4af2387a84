/*
 * Refreshes the fragment's list when a dialog closes; the item click listener attaches it to the
 * logo settings dialog, so the panel logo row redraws with the newly chosen state.
 */
package com.baidu.android.keyguard;

import android.content.DialogInterface;

class SettingListDismissListener implements DialogInterface.OnDismissListener {

    private SettingListItemClickListener listener;

    SettingListDismissListener(SettingListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.fragment.mAdapter.notifyDataSetChanged();
    }
}
