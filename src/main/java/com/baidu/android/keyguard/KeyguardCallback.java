/*
 * Notifications from the lock screen: shown, unlocked with an intent and a ripple choice, and
 * hidden.
 */
package com.baidu.android.keyguard;

import android.content.Intent;

public interface KeyguardCallback {

    void onShown();

    void onUnlock(Intent unlockIntent, boolean showRipple);

    void onHidden();

}
