/*
 * Reuses the settings list with general entries: activation, help, feedback, about, recover and
 * launcher download, written into the shared mItems after super.onCreate.
 */
package com.baidu.android.keyguard;

import android.os.Bundle;

public class SettingOtherFragment extends SettingListFragment {

    private static final String TAG = "SettingListFragment";

    private final int[] ITEMS_OTHER = { TYPE_ACTIVATE_KEYGUARD, TYPE_HELP, TYPE_FEEDBACK,
            TYPE_ABOUT, TYPE_RECOVER_SETTING, TYPE_DOWNLOAD_BAIDUDESK };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mItems = ITEMS_OTHER;
    }
}
