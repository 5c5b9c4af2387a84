/*
 * For message codes below 2, pauses PanelManager, removes the logo view and reposts itself one
 * second later with the code plus one. A chain started at 0 therefore runs twice, for 0 and 1, and
 * stops when it receives 2.
 */
package com.baidu.android.keyguard.panel;

import android.os.Handler;
import android.os.Message;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.utils.StatReporter;

class RetryHandler extends Handler {

	
	final HotWordView panel;
    RetryHandler(HotWordView panel) {
        this.panel = panel;
    }

	@Override
		public void handleMessage(Message msg) {
			StatReporter.report("HotWordView", "msg what:" + msg.what);
			if(msg.what < 2){
				PanelManager.paused = true;
				int retry = msg.what + 1;
				KeyguardCache.logoView.removeView();
				Message m = panel.retryHandler.obtainMessage(retry);
				panel.retryHandler.sendMessageDelayed(m, 1000);
			}
		}
	}
