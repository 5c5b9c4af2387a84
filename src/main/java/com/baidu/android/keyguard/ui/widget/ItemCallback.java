package com.baidu.android.keyguard.ui.widget;

import com.baidu.android.keyguard.data.ShortcutItem;

/**
 * Reports item changes by index; the added and removed callbacks also pass the item.
 */
public interface ItemCallback {
	public void onItemEnabled(int index, boolean activated);
	
	public void onItemAdded(int index, ShortcutItem item);
	
	public void onItemRemoved(int index, ShortcutItem item);
}
