/*
 * Marks a clicked hot word as read through DataManager on whichever thread runs it.
 * HotWordItemClickListener starts it on a new thread, with the word captured at click time.
 */
package com.baidu.android.keyguard.panel;

import com.baidu.android.keyguard.data.DataManager;

class ItemSaveTask implements Runnable {
    final HotWordItemClickListener outer;
    final String itemName;

    ItemSaveTask(HotWordItemClickListener outer, String itemName) {
        this.outer = outer;
        this.itemName = itemName;
    }


    @Override
    public void run() {
        DataManager.getInstance(outer.hotWordView.context).markQueryWordRead(itemName);

    }
}
