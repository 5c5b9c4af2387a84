/*
 * Runs on the thread started by loadHotwords: it fetches query words from DataManager and posts
 * them to the panel's dataHandler as message code 0, with the list as obj.
 */
package com.baidu.android.keyguard.panel;

import android.os.Message;

import com.baidu.android.keyguard.data.DataManager;

import java.util.ArrayList;

class HotwordLoader implements Runnable {

	
	final HotWordView panel;
    HotwordLoader(HotWordView panel) {
        this.panel = panel;
    }

	@Override
		public void run() {
			ArrayList list = DataManager.getInstance(panel.context).getQueryWords();
			Message msg = panel.dataHandler.obtainMessage(0, list);
			panel.dataHandler.sendMessage(msg);
		}
	}
