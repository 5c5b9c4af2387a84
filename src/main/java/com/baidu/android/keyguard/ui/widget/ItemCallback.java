package com.baidu.android.keyguard.ui.widget;

import com.baidu.android.keyguard.data.ShortcutItem;

/**
 * Reports item changes with the button state (0 for the view's own touches, 1 for forwarded
 * ones); the added and removed callbacks also pass the item.
 */
public interface ItemCallback {
	public void onItemEnabled(int buttonState, boolean activated);
	
	public void onItemAdded(int buttonState, ShortcutItem item);
	
	public void onItemRemoved(int buttonState, ShortcutItem item);
}
