/*
 * Runnable that shows the keyguard through LockUtils, using the service's application context.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.utils.LockUtils;

class LockScreenTask implements Runnable {

    final KeyguardService service;

    LockScreenTask(KeyguardService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LockUtils.showKeyguard(service.getApplicationContext());
    }

}
