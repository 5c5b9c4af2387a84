package com.baidu.android.keyguard;

import android.os.Handler;
import android.os.Message;

import com.baidu.android.common.logging.Log;
import com.baidu.android.keyguard.utils.LockUtils;

/**
 * Handler for SettingListFragment.
 */
class SettingListHandler extends Handler {

    SettingListFragment fragment;

    SettingListHandler(SettingListFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * MSG_START_KEYGUARD turns the secure broadcast on and MSG_STOP_KEYGUARD turns it off; any
     * other value is only logged and changes no state.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SettingListFragment.MSG_START_KEYGUARD:
                LockUtils.setUpdateServices(fragment.getActivity(), true);
                break;
            case SettingListFragment.MSG_STOP_KEYGUARD:
                LockUtils.setUpdateServices(fragment.getActivity(), false);
                break;
            default:
                Log.e("SettingListFragment", "Unkown message type!");//No I18N
            break;
        }
    }
}
