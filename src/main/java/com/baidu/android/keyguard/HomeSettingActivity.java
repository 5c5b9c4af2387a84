package com.baidu.android.keyguard;

import android.os.Bundle;

/**
 * Guides through making this app the default home: step 1 clears the current default, step 2
 * picks this app, and "open" chooses the launcher HOME is forwarded to.
 */
public class HomeSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_setting);
        findViewById(R.id.title_back_icon).setOnClickListener(new HomeSettingBackListener(this));
        findViewById(R.id.home_setting_left).setOnClickListener(new HomeSettingLeftListener(this));
        findViewById(R.id.home_setting_right).setOnClickListener(new HomeSettingRightListener(this));
        findViewById(R.id.home_setting_open).setOnClickListener(new HomeSettingOpenListener(this));
    }

    void showHomeDialog(int type) {
        HomeSettingGuideDialog.newInstance(type).show(getSupportFragmentManager(), "home_guide");
    }

}
