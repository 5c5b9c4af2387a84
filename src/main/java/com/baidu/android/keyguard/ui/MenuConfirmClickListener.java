package com.baidu.android.keyguard.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;

/**
 * Confirming turns hotwords on, clears the pending flag and starts a refresh. It then sends the
 * same release message as onReleased (what 2, arg1 0).
 */
class MenuConfirmClickListener implements DialogInterface.OnClickListener {

    final ConstellationController parent;

    MenuConfirmClickListener(ConstellationController parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog,int which) {
        KeyguardPrefs.setShowHotword(parent.layout.context, true);
        LockUtils.setAutoQueryUpdate(parent.layout.context, false);
        parent.layout.actionReporter.refresh();
        Message message = Message.obtain(parent.layout.handler, 2,
            0, 0);
        parent.layout.forwardMessage(message);
    }

}
