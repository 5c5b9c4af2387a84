/*
 * Finishes a refresh started from the panel's update button. On the refresh-complete action it
 * restores the update button. Then, if hotwords are enabled in KeyguardPrefs, it reloads them on
 * success or shows a failure toast chosen by the result code.
 */
package com.baidu.android.keyguard.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.StatReporter;

class RefreshReceiver extends BroadcastReceiver {

	
	final HotWordView panel;
    RefreshReceiver(HotWordView panel) {
        this.panel = panel;
    }

	@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			StatReporter.report("HotWordView", "received broadcast " + action);
			if ("com.baidu.android.keyguard.action.REFRESH_COMPLETE".equals(action)){
				panel.showUpdateButton();
				// A missing result extra reads as 0, which counts as success and triggers a
				// reload.
				int result = intent.getIntExtra("result", 0);
				// With hotwords turned off, only the button is reset: no reload and no toast.
				if (KeyguardPrefs.isShowHotword(context)){
					if (result == 0){
						panel.loadHotwords();
						Toast.makeText(panel.context,R.string.toast_info_update_ok,
								Toast.LENGTH_SHORT).show();
					}else{
						StatReporter.report("HotWordView", "Info update falied.");
						// Code 2 gets the server-failure message; 1 and any other non-zero code
						// share the generic failure message.
						switch (result){
							case 1:
								Toast.makeText(panel.context,R.string.toast_info_update_failed,
										Toast.LENGTH_SHORT).show();
								break;
							case 2:
								Toast.makeText(panel.context,R.string.toast_info_update_server_failed,
										Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(panel.context,R.string.toast_info_update_failed,
										Toast.LENGTH_SHORT).show();
								break;
						}
					}
				}
			}
		}
	}
