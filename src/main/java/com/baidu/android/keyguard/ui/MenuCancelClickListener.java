package com.baidu.android.keyguard.ui;

import android.content.DialogInterface;

/**
 * Cancelling dismisses the dialog, then resets the pager manager and refreshes it.
 */
class MenuCancelClickListener implements DialogInterface.OnClickListener {

    final ConstellationController parent;

    MenuCancelClickListener(ConstellationController parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.layout.pagerManager.resetWave();
        parent.layout.pagerManager.updateState(true, false);
    }

}
