/*
 * Listener for workspace page snaps in the theme fragment. It reports the new screen index,
 * updates the title tab to match that screen, and tells the statistics helper that a snap
 * occurred.
 */
package com.baidu.android.keyguard;

import com.baidu.android.keyguard.ui.Workspace;
import com.baidu.android.keyguard.ui.WorkspaceListener;
import com.baidu.android.keyguard.utils.StatReporter;

class WorkspaceSnapListener implements WorkspaceListener {
    final ThemeFragment fragment;

    WorkspaceSnapListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWorkspaceSelected(Workspace workspace, int whichScreen) {
        StatReporter.report("CustomFragment", "onSnapToScreen whichScreen:" +
                whichScreen);
        fragment.setTitleTab(whichScreen);
        fragment.mStatisticUtil.onScreenSnapped();
    }
}
