/*
 * Forwards card events to the slide layout. Only onItemRemoved acts, and only for Query and News
 * items: it sets KeyguardCache.channel to the item's label, then runs the layout's item-click
 * handling at that position. Other types and the add and enable callbacks do nothing.
 */
package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.data.ShortcutItem;
import com.baidu.android.keyguard.ui.widget.ItemCallback;

/**
 * 卡片点击监听
 *
 */
class CardEventListener implements ItemCallback
{
    final KeyguardSlideLayout layout;
    
    CardEventListener(KeyguardSlideLayout theLayout) {
        layout = theLayout;
    }

    @Override
    public void onItemAdded(int position, ShortcutItem item) {
    
    }

    @Override
    public void onItemEnabled(int position, boolean enabled) {
    
    }

    @Override
    public void onItemRemoved(int position, ShortcutItem shortcutItem) {
        switch (shortcutItem.getType()) {
            case Query:
            case News:
                KeyguardCache.channel = shortcutItem.getLabel();
                layout.handleItemClick(shortcutItem, position);
                break;

            default:
                break;
        }
    }
}
