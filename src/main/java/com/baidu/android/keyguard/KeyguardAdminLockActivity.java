package com.baidu.android.keyguard;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.keyguard.utils.LockUtils;

/**
 * Quick lock: locks the screen at once through device admin. Without admin rights it asks for them
 * first and, once granted, puts its shortcut on the home screen.
 */
public class KeyguardAdminLockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LockUtils.isAdminActive(this)) {
            ((DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
            finish();
        } else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this,
                    KeyguardDeviceAdminReceiver.class));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (LockUtils.isAdminActive(this)) {
            LockUtils.createShortcut(this, 0);
        }
        finish();
    }

}
