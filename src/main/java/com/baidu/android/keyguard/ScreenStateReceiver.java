/*
 * Drives locking from screen broadcasts for KeyguardService. Screen-on cancels a pending delayed
 * lock and drops the wake lock. Screen-off, unless a call rang or is off the hook, disables the
 * system keyguard. It then locks either at once or after the configured delay, while a wake lock
 * keeps the device awake. screenOn, userPresent, the handler and the runnables are shared with the
 * service and CallStateListener.
 */
package com.baidu.android.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.keyguard.utils.KeyguardController;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.PackageUtil;
import com.baidu.android.keyguard.utils.UpdatePrefs;

class ScreenStateReceiver extends BroadcastReceiver {

    final KeyguardService service;

    ScreenStateReceiver(KeyguardService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            service.handler.removeCallbacks(service.lockRunnable);
            service.wakeLock.release();
            service.screenOn = false;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // screenOn is set by a ringing call and cleared only by screen-on, so a screen-off
            // after a ringing call, or while a call is off the hook, is skipped.
            if (!service.screenOn && !service.userPresent) {

                KeyguardController.getInstance(service.getApplicationContext())
                        .disableKeyguard();
                if (!PackageUtil
                        .isKeyguardActivityOnTop(service.getApplicationContext())) {
                    int delayIndex = KeyguardPrefs.getLockDelayIndex(service
                            .getApplicationContext());
                    long delay = 0;
                    // An out-of-range index, such as -1 or the array length, falls back to the
                    // first delay.
                    if (delayIndex < 0
                            || delayIndex >= UpdatePrefs.lockDelays.length) {
                        // to avoid index out of bound
                        delay = UpdatePrefs.lockDelays[0];
                    } else {
                        delay = UpdatePrefs.lockDelays[delayIndex];
                    }
                    service.handler.removeCallbacks(service.lockRunnable);
                    service.wakeLock.release();
                    // The timeout covers the delay plus 500 ms; with a delay of 5000 ms the wake
                    // lock lasts 5500 ms, which outlives the posted lock.
                    service.wakeLock.acquire(500 + delay);
                    // Zero locks at once. Otherwise lockRunnable runs after the delay unless a
                    // screen-on event cancels it first.
                    if (delay == 0) {
                        LockUtils.showKeyguard(service.getApplicationContext());
                    } else {
                        service.handler.postDelayed(service.lockRunnable,
                                delay);
                    }
                }
                service.handler.post(service.showKeyguardRunnable);
            }
        }
    }

}
