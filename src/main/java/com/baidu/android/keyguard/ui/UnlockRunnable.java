package com.baidu.android.keyguard.ui;

import android.content.Intent;

class UnlockRunnable implements Runnable {
    final Intent intent;
    final boolean fromUser;
    final KeyguardLayout layout;

    UnlockRunnable(KeyguardLayout keyguardlayout, Intent intent1, boolean flag) {
        layout = keyguardlayout;
        intent = intent1;
        fromUser = flag;
    }

    @Override
    public void run() {
        // controller is nulled in onReset, so an unlock posted after a reset does nothing.
        if (layout.controller != null) {
            layout.controller.onUnlock(intent, fromUser);
        }
    }
}
