package com.baidu.android.keyguard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcasts for the star lock: a new lock shows the next hot-word page, the end of a
 * hot-word refresh stops the refresh icon and reloads the words, and new weather is shown.
 */
class KeyguardReceiver extends BroadcastReceiver {

    final KeyguardLayout layout;

    KeyguardReceiver(KeyguardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.baidu.android.keyguard.action.SHOW_KEYGUARD".equals(action)) {
            layout.post(layout.constellationRefreshTask);
        } else if ("com.baidu.android.keyguard.action.REFRESH_COMPLETE".equals(action)) {
            layout.refreshing = false;
            layout.unlockWidget.stopRotationPublic();
            if (intent.getIntExtra("result", 0) == 0) {
                new RecentAppsLoadTask(layout).execute(new Boolean[] { false });
            }
        } else if ("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE".equals(action)) {
            layout.weatherView.refreshWeather(true);
        }
    }
}
