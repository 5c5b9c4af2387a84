/*
 * UI-thread task that tells the user the network check failed and puts the About button back to
 * its check-for-update label.
 */
package com.baidu.android.keyguard;

import android.widget.Toast;

class BadNetToastRunnable implements Runnable {
    final AboutUpdateCallback outer;

    BadNetToastRunnable(AboutUpdateCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Toast.makeText(outer.activity, R.string.update_toast_bad_net,
                Toast.LENGTH_SHORT).show();
        outer.activity.updateButton.setText(R.string.about_check_update);
    }
}
