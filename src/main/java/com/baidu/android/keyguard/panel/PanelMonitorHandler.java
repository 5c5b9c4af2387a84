/*
 * Drives PanelManager's polling: message 0 runs checkPanel and queues another message 0 one second
 * later, and other message codes are ignored.
 */
package com.baidu.android.keyguard.panel;

import android.os.Handler;
import android.os.Message;

class PanelMonitorHandler extends Handler {
    final PanelManager manager;

    PanelMonitorHandler(PanelManager manager) {
        this.manager = manager;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                manager.checkPanel();
                manager.handler.sendEmptyMessageDelayed(0, 1000);
                break;
        }
    }
}
