/*
 * Implements the empty SettingActivityListener and only keeps a reference to the settings
 * activity.
 */
package com.baidu.android.keyguard;

class SettingActivityCallback implements SettingActivityListener {

    final KeyguardSettingActivity activity;

    SettingActivityCallback(KeyguardSettingActivity activity) {
        this.activity = activity;
    }

}
