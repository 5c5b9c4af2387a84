/*
 * Selection listener for the hotword list that only reports each selection to StatReporter;
 * clearing the selection does nothing. It changes neither the adapter's highlighted position nor
 * any panel state.
 */
package com.baidu.android.keyguard.panel;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.android.keyguard.utils.StatReporter;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final HotWordView panel;
    ItemSelectedListener(HotWordView panel) {
        this.panel = panel;
    }

	@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			StatReporter.report("HotWordView", "setOnItemSelectedListener ");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
