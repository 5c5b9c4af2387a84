/*
 * Applies the logo choice picked in the dialog: the chosen radio button maps to state 0, 1 or 2,
 * which is saved, applied to the panel and reported.
 */
package com.baidu.android.keyguard;

import android.widget.RadioGroup;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.panel.PanelManager;
import com.baidu.android.keyguard.utils.KeyguardPrefs;

class LogoSettingCheckListener implements RadioGroup.OnCheckedChangeListener {

    final LogoSettingDialog dialog;

    LogoSettingCheckListener(LogoSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int which) {
        switch (which) {
        case R.id.panellogoradiobutton1:
            // State 0 stops the panel monitor, while states 1 and 2 both re-check the panel.
            KeyguardPrefs.setPanelLogoState(dialog.context, 0);
            PanelManager.getInstance(dialog.context).stopMonitor();
            ActionReporter.getInstance(dialog.context).reportLogoState(0);
            break;
        case R.id.panellogoradiobutton2:
            KeyguardPrefs.setPanelLogoState(dialog.context, 1);
            PanelManager.getInstance(dialog.context).checkPanel();
            ActionReporter.getInstance(dialog.context).reportLogoState(1);
            break;
        case R.id.panellogoradiobutton3:
            KeyguardPrefs.setPanelLogoState(dialog.context, 2);
            PanelManager.getInstance(dialog.context).checkPanel();
            ActionReporter.getInstance(dialog.context).reportLogoState(2);
            break;
        }
        // The dialog closes after any change, including one whose id matches none of the cases.
        dialog.dismiss();
    }

}
