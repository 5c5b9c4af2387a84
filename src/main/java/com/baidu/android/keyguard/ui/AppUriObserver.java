package com.baidu.android.keyguard.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Any change under the app URI, descendants included, becomes message 308. That reaches listeners
 * as onScreenOff.
 */
class AppUriObserver extends ContentObserver {

    private Handler handler;

    public AppUriObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(308));
        }
    }
}
