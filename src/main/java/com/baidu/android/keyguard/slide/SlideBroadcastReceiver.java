package com.baidu.android.keyguard.slide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcasts: a new lock shows the next hot-word page, new hot words are reloaded, and new
 * weather refreshes the summary and the weather page.
 */
class SlideBroadcastReceiver extends BroadcastReceiver {
    final KeyguardSlideLayout layout;

    SlideBroadcastReceiver(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.baidu.android.keyguard.action.SHOW_KEYGUARD".equals(action)) {
            layout.post(layout.updateRunnable);
        } else if ("com.baidu.android.keyguard.action.REFRESH_COMPLETE".equals(action)) {
            if (intent.getIntExtra("result", 0) == 0) {
                new LoadListTask(layout).execute(new Boolean[] { false });
            }
        } else if ("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE".equals(action)) {
            new WeatherTask(layout).execute(new Boolean[] { false });
            if (layout.slideCallback != null) {
                layout.slideCallback.onHidden();
            }
        }
    }
}
