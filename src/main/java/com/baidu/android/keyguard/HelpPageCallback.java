/*
 * Workspace listener for the help screen that redraws the page dots whenever a page is selected.
 */
package com.baidu.android.keyguard;

import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.android.keyguard.ui.Workspace;
import com.baidu.android.keyguard.ui.WorkspaceListener;

class HelpPageCallback implements WorkspaceListener {

    final HelpActivity activity;
    final ViewGroup container;
    final int[] pages;
    final Bundle savedState;

    HelpPageCallback(HelpActivity activity, ViewGroup container, int[] pages, Bundle savedState) {
        this.activity = activity;
        this.container = container;
        this.pages = pages;
        this.savedState = savedState;
    }

    @Override
    public void onWorkspaceSelected(Workspace workspace, int position) {
        // Only the length of pages is used here, as the dot count, together with the selected
        // position and the saved bundle; e.g. 4 pages and position 1.
        Workspace.setupDots(container, pages.length, position, savedState);
    }

}
