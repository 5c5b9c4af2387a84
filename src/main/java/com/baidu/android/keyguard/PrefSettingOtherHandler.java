package com.baidu.android.keyguard;

import android.os.Handler;
import android.os.Message;

import com.baidu.android.common.logging.Log;
import com.baidu.android.keyguard.utils.LockUtils;

/**
 * Handler for PrefSettingOtherFragment.
 */
class PrefSettingOtherHandler extends Handler {

    PrefSettingOtherFragment fragment;

    PrefSettingOtherHandler(PrefSettingOtherFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * MSG_START_KEYGUARD turns the secure broadcast on and MSG_STOP_KEYGUARD turns it off; any
     * other value is only logged and changes no state.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PrefSettingOtherFragment.MSG_START_KEYGUARD:
                LockUtils.setUpdateServices(fragment.getActivity(), true);
                break;
            case PrefSettingOtherFragment.MSG_STOP_KEYGUARD:
                LockUtils.setUpdateServices(fragment.getActivity(), false);
                break;
            default:
                Log.e("PrefSettingOtherFragment", "Unkown message type!");//No I18N
            break;
        }
    }
}
