/*
 * Tab click handler that scrolls the fragment's workspace to page 0 and reports the tab click to
 * its statistics helper.
 */
package com.baidu.android.keyguard;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final ThemeFragment fragment;

    FirstTabClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.mWorkspace.scrollToPage(0);
        fragment.mStatisticUtil.onTabClick();
    }
}
