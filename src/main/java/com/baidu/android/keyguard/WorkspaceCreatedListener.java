/*
 * On each page selection in the workspace, redraws the page dots in group for the selected page,
 * then rebuilds the settings tabs from the activity's saved state.
 */
package com.baidu.android.keyguard;

import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.android.keyguard.ui.Workspace;
import com.baidu.android.keyguard.ui.WorkspaceListener;

class WorkspaceCreatedListener implements WorkspaceListener {

    final KeyguardSettingActivity activity;

    /**
     * Only its length is read, as the number of dots.
     */
    final int[] pages;

    final Bundle bundle;

    final ViewGroup group;

    WorkspaceCreatedListener(KeyguardSettingActivity activity, ViewGroup group, int[] pages,
            Bundle bundle) {
        this.activity = activity;
        this.group = group;
        this.pages = pages;
        this.bundle = bundle;
    }

    @Override
    public void onWorkspaceSelected(Workspace workspace, int page) {
        Workspace.setupDots(group, pages.length, page, bundle);
        activity.initTabs(activity.savedState);
    }

}
