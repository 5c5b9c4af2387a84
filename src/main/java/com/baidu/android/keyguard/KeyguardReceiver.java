package com.baidu.android.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.keyguard.utils.UpdatePrefs;

/**
 * After boot, restarts the lock service and re-arms the weather schedule when the lock is enabled.
 */
public class KeyguardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UpdatePrefs.isLockEnabled(context)) {
            context.startService(new Intent(context, KeyguardService.class));
            Intent weather = new Intent(context, QueryUpdateService.class);
            weather.setAction("com.baidu.android.keyguard.action.SCHEDULE_UPDATE");
            weather.putExtra("type", ContentType.Weather.name());
            context.startService(weather);
        }
    }

}
