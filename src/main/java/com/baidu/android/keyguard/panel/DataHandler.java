/*
 * Handler side of the hotword load: it receives the list posted by HotwordLoader and stores it in
 * KeyguardCache. Then it refreshes an existing panel list, builds the list for the first time, or
 * tears the panel down when nothing came back.
 */
package com.baidu.android.keyguard.panel;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.KeyguardCache;

import java.util.List;

class DataHandler extends Handler {

	
	final HotWordView panel;
    DataHandler(HotWordView panel) {
        this.panel = panel;
    }

	@Override
		public void handleMessage(Message msg) {
			// The cache is overwritten even with null or an empty list, so an empty load also
			// clears the cached items.
			KeyguardCache.setItems((List) msg.obj);
			if(KeyguardCache.getItems() != null &&KeyguardCache.getItems().size() > 0){
				// A panel already on screen updates its list in place.
				if (panel.refreshPending || panel.adapter != null){
					// refreshPending is cleared so a later load is not handled as a refresh by
					// that flag; the adapter gets a fresh KeyguardCache.deepCopy result rather
					// than the cached list itself.
					panel.refreshPending = false;
					panel.hotwords = KeyguardCache.deepCopy();
					panel.adapter.setItems(panel.hotwords);
					panel.adapter.notifyDataSetChanged();
				} else {
					panel.showList();
				}


			}else{
				// Null or empty result: after the toast, the logo view is removed and the cached
				// panel reference is cleared.
				Toast.makeText(panel.context,R.string.weather_no_data, Toast.LENGTH_SHORT).show();
				KeyguardCache.logoView.removeView();
				KeyguardCache.hotWordView = null;
			}
		}
	}
