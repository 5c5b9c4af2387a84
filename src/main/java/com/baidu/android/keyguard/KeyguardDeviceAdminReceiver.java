package com.baidu.android.keyguard;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin used by the quick lock (force-lock policy, res/xml/device_admin.xml).
 */
public class KeyguardDeviceAdminReceiver extends DeviceAdminReceiver {
}
