/*
 * Runnable that sends the SHOW_KEYGUARD action through the service's LocalBroadcastManager, so it
 * reaches only receivers inside this process.
 */
package com.baidu.android.keyguard;

import android.content.Intent;

class ShowKeyguardTask implements Runnable {

    final KeyguardService service;

    ShowKeyguardTask(KeyguardService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.baidu.android.keyguard.action.SHOW_KEYGUARD");
        service.localBroadcastManager.sendBroadcast(intent);
    }

}
