/*
 * Turns item callbacks into changes on the unlock controller and actions on KeyguardLayout. Added
 * and enabled events update the hint, handle and targets, chosen by button state 0 or 1. A removed
 * item is acted on by type. An app launches through the unlock path. A query or news item is
 * stored as the cache channel and opened as a search. A refresh item re-enables the targets.
 */
package com.baidu.android.keyguard.ui;

import com.baidu.android.keyguard.data.ItemType;
import com.baidu.android.keyguard.data.ShortcutItem;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.ui.widget.ItemCallback;

class KeyguardLayoutListener implements ItemCallback {
    final KeyguardLayout keyguardLayout;

    KeyguardLayoutListener(KeyguardLayout keyguardLayout) {
        this.keyguardLayout = keyguardLayout;
    }

    @Override
    public void onItemAdded(int buttonState, ShortcutItem item) {
        // State 1 updates the hint and handle only when the item is not a Refresh item. Any other
        // state changes nothing.
        if (buttonState == 0) {
            keyguardLayout.pagerManager.setEnabledState(true, false);
        } else if (buttonState == 1 && item.getType() != ItemType.Refresh) {
            keyguardLayout.pagerManager.setHintText(item.getLabel());
            keyguardLayout.pagerManager.setEnabledState(false, false);
            keyguardLayout.pagerManager.showHandle();
        }
    }

    @Override
    public void onItemEnabled(int buttonState, boolean activated) {
        // State 0 ignores activated and always updates with true; states other than 0 and 1 change
        // nothing.
        if (buttonState == 0) {
            keyguardLayout.pagerManager.updateState(true, false);
        } else if (buttonState == 1) {
            keyguardLayout.pagerManager.setTargetsEnabled();
            keyguardLayout.pagerManager.updateState(activated, false);
        }
    }

    @Override
    public void onItemRemoved(int buttonState, ShortcutItem item) {
        switch (item.getType()) {
            case Refresh:
                keyguardLayout.pagerManager.setTargetsEnabled();
                break;

            default:
                break;

            case App:
                keyguardLayout.startUnlockIntent(item.getIntent(), true);
                keyguardLayout.actionReporter.reportAppLaunch();
                break;

            case Query:
            case News:
                // The label is stored before handling, so it is set even when handling stops at a
                // network dialog.
                KeyguardCache.channel = item.getLabel();
                keyguardLayout.handleItemAction(item, buttonState);
                break;
        }
    }
}
