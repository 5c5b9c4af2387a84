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
     * what 0 turns the secure broadcast on and 1 turns it off; any other value is only logged and
     * changes no state.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LockUtils.setSecureBroadcastEnabled(fragment.getActivity(), true);
                break;
            case 1:
                LockUtils.setSecureBroadcastEnabled(fragment.getActivity(), false);
                break;
            default:
                Log.e("PrefSettingOtherFragment", "Unkown message type!");//No I18N
            break;
        }
    }
}
