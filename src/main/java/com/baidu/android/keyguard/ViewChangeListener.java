/*
 * Page-change listener for the theme fragment that only reports the new page index to StatReporter
 * and changes no state.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.ui.PageChangeListener;
import com.baidu.android.keyguard.utils.StatReporter;

class ViewChangeListener implements PageChangeListener {
    final ThemeFragment fragment;

    ViewChangeListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(int viewIndex) {
        StatReporter.report("CustomFragment", "onViewChanged viewIndex:" +
                viewIndex);
    }
}
