/*
 * Stands in as the home screen. If a lock is required, it shows the keyguard and finishes.
 * Otherwise it uses the saved default home. If none is saved, a single launcher is saved and used,
 * and several launchers send the user to HomeListActivity, after which onActivityResult retries. A
 * relaunch within 100 ms of the previous one is treated as abnormal: a toast names the home app
 * and the list is shown instead. A successful launch records the current time.
 */
package com.baidu.android.keyguard;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.baidu.android.keyguard.data.ComponentEntry;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.PackageUtil;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.List;

public class HomeActivity extends BaseActivity {

    private void launchHomeOrRedirect() {
        ComponentEntry component = UpdatePrefs.getDefaultHome(getApplicationContext());
        if (component == null) {
            List<ComponentEntry> launchers = PackageUtil.getLauncherActivities(getApplicationContext());
            // No launcher at all: the activity finishes without launching anything.
            if (launchers == null || launchers.size() == 0) {
                finish();
                return;
            }
            if (launchers.size() > 1) {
                showHomeList();
                return;
            } else {
                // With exactly one launcher, it is saved, so later launches skip the lookup.
                component = launchers.get(0);
                UpdatePrefs.setDefaultHome(getApplicationContext(), component);
            }
        }
        StatReporter.report("HomeActivity", "time:" + (SystemClock.elapsedRealtime() - UpdatePrefs.getLastHomeLaunchTime(getApplicationContext())));
        // Example: last launch at 50,000 ms elapsed and now 50,060 gives 60 < 100, so the toast
        // and list are shown. The Application stores 0 at startup, so the first launch passes.
        if (SystemClock.elapsedRealtime() - UpdatePrefs.getLastHomeLaunchTime(getApplicationContext()) < 100L) {
            String homeLabel = PackageUtil.getAppLabel(getApplicationContext(), component.getPackageName());
            String msg = getResources().getString(R.string.toast_abnormal_home, homeLabel);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            showHomeList();
        } else {
            // The incoming intent is forwarded to the chosen home component.
            PackageUtil.startActivityWithIntent(this, getIntent(), new ComponentName(
                    component.getPackageName(), component.getClassName()));
            UpdatePrefs.setLastHomeLaunchTime(getApplicationContext(), SystemClock.elapsedRealtime());
            finish();
        }
    }

    private void showHomeList() {
        Intent intent = new Intent(getApplicationContext(), HomeListActivity.class);
        // Back is disabled in the list, so the user has to pick an entry.
        intent.putExtra("extra_allow_back", false);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // Retries whatever the result code. If there is still no default and several launchers
            // exist, the list is shown again.
            launchHomeOrRedirect();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UpdatePrefs.isLockRequired(this)) {
            LockUtils.showKeyguard(this);
            finish();
        } else {
            launchHomeOrRedirect();
        }
    }
}
