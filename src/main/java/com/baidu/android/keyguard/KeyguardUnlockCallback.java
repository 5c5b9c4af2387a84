/*
 * Lock-screen callback for KeyguardActivity: on unlock it passes the intent and ripple flag to
 * SearchLauncher, then finishes the activity; shown and hidden events are ignored.
 */
package com.baidu.android.keyguard;

import android.content.Intent;

import com.baidu.android.keyguard.utils.SearchLauncher;

class KeyguardUnlockCallback implements KeyguardCallback {

    final KeyguardActivity activity;

    KeyguardUnlockCallback(KeyguardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onUnlock(Intent unlockIntent, boolean showTransparentRipple) {
        SearchLauncher.getInstance(activity).onIntentReceived(activity, unlockIntent,
                showTransparentRipple);
        activity.finish();
    }

    @Override
    public void onHidden() {
    }

}
