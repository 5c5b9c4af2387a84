/*
 * Handles the panel's start button: it brings up the lock screen, destroys the panel, reports the
 * click and saves the start-clicked flag.
 */
package com.baidu.android.keyguard.panel;

import android.view.View;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.async.DeviceFeatures;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

class HotWordStartClickListener implements View.OnClickListener {
    final HotWordView hotWordView;

    HotWordStartClickListener(HotWordView hotWordView) {
        this.hotWordView = hotWordView;
    }


    @Override
    public void onClick(View v) {
        // Devices flagged by DeviceFeatures.usesAlternativeEntry show the keyguard directly
        // instead of going through openAdminLock; both paths get the application context.
        if(!DeviceFeatures.usesAlternativeEntry()){
            LockUtils.openAdminLock(hotWordView.context.getApplicationContext());
        }else{
            LockUtils.showKeyguard(hotWordView.context.getApplicationContext());
        }
        hotWordView.destroyView();
        ActionReporter.getInstance(hotWordView.context).reportStartClick();
        UpdatePrefs.setStartClicked(hotWordView.context, true);

    }
}
