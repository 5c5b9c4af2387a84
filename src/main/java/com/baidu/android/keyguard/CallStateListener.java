/*
 * Maps phone call states onto two flags of the keyguard service that the screen receiver checks
 * before it locks.
 */
package com.baidu.android.keyguard;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

    final KeyguardService service;

    CallStateListener(KeyguardService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing also sets screenOn, which only a screen-on event clears; the idle state and any
        // other state clear userPresent.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            service.screenOn = true;
            service.userPresent = false;
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            service.userPresent = true;
        } else {
            service.userPresent = false;
        }
    }

}
