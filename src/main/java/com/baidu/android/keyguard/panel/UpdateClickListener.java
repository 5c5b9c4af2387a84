/*
 * Update button click: swaps in the progress spinner, sets refreshPending so the next DataHandler
 * result updates the existing list, and turns automatic query update off through LockUtils.
 */
package com.baidu.android.keyguard.panel;

import android.view.View;

import com.baidu.android.keyguard.utils.LockUtils;

class UpdateClickListener implements View.OnClickListener {

	final HotWordView panel;
    UpdateClickListener(HotWordView panel) {
        this.panel = panel;
    }

	@Override
		public void onClick(View view) {
			panel.showUpdateProgress();
			panel.refreshPending = true;
			LockUtils.setAutoQueryUpdate(panel.context, false);
		}
	}
