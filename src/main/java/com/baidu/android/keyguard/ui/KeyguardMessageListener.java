package com.baidu.android.keyguard.ui;

import android.os.Message;
import android.view.View;

import com.baidu.android.keyguard.ui.widget.ConstellationView;

/**
 * Applies the ring's messages to the hot-word page shown: entering a target (1) or grabbing the
 * ring (2, arg1 1) fades the words, a release (2, arg1 0) brings them back, and leaving the screen
 * (3) resets the page.
 */
class KeyguardMessageListener implements ViewMessageListener {

    final KeyguardLayout layout;

    KeyguardMessageListener(KeyguardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onViewMessage(View view, Message message) {
        if (!(view instanceof ConstellationView)) {
            return;
        }
        ConstellationView page = (ConstellationView) view;
        switch (message.what) {
            case 1:
                page.setFadeState(true);
                break;
            case 2:
                page.setFadeState(message.arg1 == 1);
                break;
            case 3:
                page.resetToQuery(false);
                page.invalidate();
                break;
        }
    }
}
