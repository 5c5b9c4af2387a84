/*
 * Tab click handler that scrolls the fragment's workspace to page 1 and reports the tab click to
 * its statistics helper.
 */
package com.baidu.android.keyguard;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final ThemeFragment fragment;

    SecondTabClickListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.mWorkspace.scrollToPage(1);
        fragment.mStatisticUtil.onTabClick();
    }
}
