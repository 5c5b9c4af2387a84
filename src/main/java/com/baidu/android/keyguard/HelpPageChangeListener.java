/*
 * Page change listener for the help screen: it updates the page dots while the position is still a
 * real page, and closes the help once the position moves past the last page.
 */
package com.baidu.android.keyguard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.keyguard.ui.PageChangeListener;
import com.baidu.android.keyguard.ui.Workspace;

class HelpPageChangeListener implements PageChangeListener {

    final HelpActivity activity;
    final int[] pages;
    final View.OnClickListener finishListener;
    final Workspace workspace;
    final ViewGroup container;
    final Bundle savedState;

    HelpPageChangeListener(HelpActivity activity, int[] pages, View.OnClickListener finishListener,
                           Workspace workspace, ViewGroup container, Bundle savedState) {
        this.activity = activity;
        this.pages = pages;
        this.finishListener = finishListener;
        this.workspace = workspace;
        this.container = container;
        this.savedState = savedState;
    }

    @Override
    public void onPageChanged(int position) {
        // Any position equal to or greater than the page count counts as past the end; e.g.
        // position 3 with 3 pages (indexes 0 to 2) closes the help.
        if (position >= pages.length) {
            // The finish listener is called directly, with the workspace passed as the clicked
            // view.
            finishListener.onClick(workspace);
        } else {
            Workspace.setupDots(container, pages.length, position, savedState);
        }
    }

}
