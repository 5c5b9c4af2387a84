/*
 * Exit button click starts the animated exit through HotWordView.exitPanel.
 */
package com.baidu.android.keyguard.panel;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final HotWordView panel;
    ExitClickListener(HotWordView panel) {
        this.panel = panel;
    }

	@Override
		public void onClick(View view) {
			panel.exitPanel();
		}
	}
