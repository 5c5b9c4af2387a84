package com.baidu.android.keyguard.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Any change under system settings, descendants included, becomes message 309. That reaches
 * listeners as onDateChanged.
 */
class SystemSettingsObserver extends ContentObserver {

    private Handler handler;

    public SystemSettingsObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(309));
        }
    }

 }
