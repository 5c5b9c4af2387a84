/*
 * Page-change handler for a workspace: moving past the last page counts as finishing and fires the
 * given click listener, while any other page updates the dots.
 */
package com.baidu.android.keyguard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.keyguard.ui.PageChangeListener;
import com.baidu.android.keyguard.ui.Workspace;

class WorkspaceFinishListener implements PageChangeListener {

    final KeyguardSettingActivity activity;

    final int[] pages;

    final ViewGroup group;

    final View.OnClickListener listener;

    final Bundle bundle;

    WorkspaceFinishListener(KeyguardSettingActivity activity, int[] pages,
            View.OnClickListener listener, ViewGroup group, Bundle bundle) {
        this.activity = activity;
        this.pages = pages;
        this.listener = listener;
        this.group = group;
        this.bundle = bundle;
    }

    @Override
    public void onPageChanged(int page) {
        // With 3 pages, page 3 fires the listener with the workspace as its view, and page 2
        // redraws the dots for page 2.
        if (page >= pages.length) {
            listener.onClick(activity.workspace);
        } else {
            Workspace.setupDots(group, pages.length, page, bundle);
        }
    }

}
