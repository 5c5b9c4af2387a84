/*
 * Hands the unlock intent and its fromUser flag to the layout's KeyguardCallback. If onReset has
 * already cleared the callback, the unlock is dropped.
 */
package com.baidu.android.keyguard.ui;

import android.content.Intent;

class UnlockRunnable implements Runnable {
    final Intent intent;
    final boolean fromUser;
    final KeyguardLayout layout;

    UnlockRunnable(KeyguardLayout layout, Intent intent, boolean fromUser) {
        this.layout = layout;
        this.intent = intent;
        this.fromUser = fromUser;
    }

    @Override
    public void run() {
        if (layout.controller != null) {
            layout.controller.onUnlock(intent, fromUser);
        }
    }
}
