package com.baidu.android.keyguard;

import android.widget.TabHost;

import com.baidu.android.keyguard.utils.StatReporter;

class TabChangeLogger implements TabHost.OnTabChangeListener {

    final KeyguardSettingActivity activity;

    TabChangeLogger(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Reports each tab switch with its id under the KeyguardSettingActivity tag.
        StatReporter.report("KeyguardSettingActivity", "tabId:" + tabId);
        // The settings tab shows the stored values again, e.g. after the other tab recovered them.
        if ("tab_settings".equals(tabId)) {
            activity.prefFragment.onChanged();
        }
    }

}
