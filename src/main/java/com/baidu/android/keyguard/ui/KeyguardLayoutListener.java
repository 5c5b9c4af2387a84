package com.baidu.android.keyguard.ui;

import com.baidu.android.keyguard.data.ItemType;
import com.baidu.android.keyguard.data.ShortcutItem;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.ui.widget.ItemCallback;

/**
 * Forwards item callbacks to the pager controller and the unlock flow.
 */
class KeyguardLayoutListener implements ItemCallback {
    final KeyguardLayout keyguardLayout;

    KeyguardLayoutListener(KeyguardLayout keyguardlayout) {
        keyguardLayout = keyguardlayout;
    }

    @Override
    public void onItemAdded(int i, ShortcutItem item) {
        String s = item.getLabel();
        // Item 1 updates the hint and handle only when it is not a Refresh item. Any other index
        // changes nothing.
        if (i == 0) {
            keyguardLayout.pagerManager.setEnabledState(true, false);
        } else if (i == 1 && item.getType() != ItemType.Refresh) {
            keyguardLayout.pagerManager.setHintText(s);
            keyguardLayout.pagerManager.setEnabledState(false, false);
            keyguardLayout.pagerManager.showHandle();
        }
    }

    @Override
    public void onItemEnabled(int i, boolean flag) {
        if (i == 0) {
            keyguardLayout.pagerManager.updateState(true, false);
        } else if (i == 1) {
            keyguardLayout.pagerManager.setTargetsEnabled();
            keyguardLayout.pagerManager.updateState(flag, false);
        }
    }

    @Override
    public void onItemRemoved(int i, ShortcutItem item) {
        // A Refresh item re-enables the targets. An App item unlocks into its intent with fromUser
        // true. Query and News items store their label in KeyguardCache.channel before the search
        // or browse.
        switch (item.getType()) {
            case Refresh:
                keyguardLayout.pagerManager.setTargetsEnabled();
                break;

            default:
                break;

            case App:
                keyguardLayout.startUnlockIntent(item.getIntent(), true);
                keyguardLayout.dataLoader.reportAppLaunch();
                break;

            case Query:
            case News:
                item.getType();
                item.getLabel();
                KeyguardCache.channel = item.getLabel();
                keyguardLayout.handleItemAction(item, i);
                break;
        }
    }
}
