/*
 * Closes the introduction panel: it empties the workspace, removes the panel, rebuilds the tabs,
 * then offers the home setting dialog.
 */
package com.baidu.android.keyguard;

import android.view.View;

class ClosePanelClickListener implements View.OnClickListener {

    final KeyguardSettingActivity activity;

    ClosePanelClickListener(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Once the panel is gone, a second click does nothing.
        if (activity.introductionWindow == null) {
            return;
        }
        activity.workspace.removeAllViews();
        activity.settingsLayout.removeView(activity.introductionWindow);
        activity.introductionWindow = null;
        activity.initTabs(activity.savedState);
        // introShown is reset so that update handling stops treating the intro as open.
        activity.introShown = false;


        activity.showHomeSettingDialog();

    }

}
