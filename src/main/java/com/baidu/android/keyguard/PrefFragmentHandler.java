/*
 * Handler tied to a settings fragment; handleMessage only passes messages on to the default
 * Handler handling.
 */
package com.baidu.android.keyguard;

import android.os.Handler;
import android.os.Message;

class PrefFragmentHandler extends Handler {

    final PrefSettingCommonFragment fragment;

    PrefFragmentHandler(PrefSettingCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}
