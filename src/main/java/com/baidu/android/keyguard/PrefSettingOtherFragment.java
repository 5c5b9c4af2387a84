/*
 * Shows the secondary settings screen as a preference fragment stored in the keyguard_setting
 * shared preferences file. onCreate must run first: it points the preference manager at that file
 * and inflates the screen. onActivityCreated then looks the preferences up by key and registers
 * this fragment as their click listener. onPreferenceClick routes each click by key: the
 * activation checkbox starts or stops the panel and keyguard, the recover entry opens a
 * confirmation dialog, and the download entry queues a package download. The whole download
 * category is removed when PackageUtil reports the launcher as installed.
 */
package com.baidu.android.keyguard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.OnPreferenceChangeListener;
import com.baidu.android.ext.widget.preference.OnPreferenceClickListener;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceCategory;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.downloads.ext.DownloadEnqueuer;
import com.baidu.android.keyguard.downloads.ext.PackageDownloadReceiver;
import com.baidu.android.keyguard.panel.PanelManager;
import com.baidu.android.keyguard.utils.DialogHelper;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.NoProGuard;
import com.baidu.android.keyguard.utils.PackageUtil;
import com.baidu.android.keyguard.utils.StatReporter;

public class PrefSettingOtherFragment extends PreferenceFragment
        implements OnPreferenceChangeListener, OnPreferenceClickListener, NoProGuard {

    private static final String TAG = "PrefSettingOtherFragment";
    /**
     * Message codes posted to mHandler from onPreferenceClick; the stored value of the activation
     * checkbox picks which one is sent.
     */
    static final int MSG_START_KEYGUARD = 0;
    static final int MSG_STOP_KEYGUARD = 1;
    /**
     * 设置 -- 恢复设置
     */
    private static final String SETTING_OTHER_RECOVER = "setting_other_recover";

    /**
     * 设置 -- 激活锁屏
     */
    private static final String SETTING_OTHER_ACTIVE = "flag_active";

    /**
     * 设置 -- 安装桌面
     */
    private static final String SETTING_OTHER_DOWNLOAD = "setting_other_download";
    private static final String SETTING_OTHER_DOWNLOAD_CATEGORY = "setting_other_download_category";

    /**
     * Name of the shared preferences file that onCreate selects; the get and set helpers below
     * read and write this same file.
     */
    private static final String SETTINGS_PREF_NAME = "keyguard_setting";

    ActionReporter mStatisticUtil;

    private Preference mPrefOtherRecover;
    private CheckBoxPreference mPrefOtherActive;
    private Preference mPrefOtherDownload;

    private PreferenceCategory mPrefDownloadCategory;

    /**
     * Assigned in onCreate, so the get and set helpers throw NullPointerException if they are
     * called before onCreate has run.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Created at construction with a reference to this fragment; it receives the start and stop
     * keyguard messages.
     */
    private Handler mHandler = new PrefSettingOtherHandler(this);

    /**
     * Reads from keyguard_setting and returns defaultValue when the key has never been stored.
     */
    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getIntPreference(String key, int defaultValue) {
        return this.sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The casts require the inflated resource to declare these keys as a CheckBoxPreference
        // and a PreferenceCategory.
        mPrefOtherActive = (CheckBoxPreference) findPreference(SETTING_OTHER_ACTIVE);
        mPrefOtherRecover = findPreference(SETTING_OTHER_RECOVER);
        mPrefOtherDownload = findPreference(SETTING_OTHER_DOWNLOAD);
        mPrefDownloadCategory = (PreferenceCategory) findPreference(SETTING_OTHER_DOWNLOAD_CATEGORY);
        mStatisticUtil = ActionReporter.getInstance(getActivity());
        // 这里是关于preference的点击事件的监听事件
        mPrefOtherActive.setOnPreferenceClickListener(this);
        mPrefOtherRecover.setOnPreferenceClickListener(this);
        mPrefOtherDownload.setOnPreferenceClickListener(this);

        // When the launcher is installed, the whole download category is taken off the screen and
        // the boolean result of the removal is reported.
        if (PackageUtil.isLauncherInstalled(getActivity())) {
            StatReporter.report(TAG, "remove result:" + getPreferenceScreen().removePreference(mPrefDownloadCategory));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before getSharedPreferences and addPreferencesFromResource, so that both the
        // helpers and the inflated preferences use keyguard_setting.
        getPreferenceManager().setSharedPreferencesName(SETTINGS_PREF_NAME);
        sharedPreferences = getPreferenceManager().getSharedPreferences();
        StatReporter.report(TAG, "name:" + getPreferenceManager().getSharedPreferencesName());
        addPreferencesFromResource(R.layout.fragment_pref_setting_other);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        StatReporter.report(TAG, "newValue:" + newValue);
        // Accepts every change by returning true; the new value is only reported.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();

        if (SETTING_OTHER_ACTIVE.equals(key)) {
            // 立即激活
            boolean curChecked = getBooleanPreference(key, true);
            mStatisticUtil.reportActiveState(curChecked);
            int panelState = KeyguardPrefs.getPanelLogoState(getActivity());
            // if chceked true, then we should start panel.
            if (curChecked && panelState != 0) {
                PanelManager.getInstance(getActivity()).checkPanel();
            } else {
                PanelManager.getInstance(getActivity()).stopMonitor();
            }
            // curChecked selects MSG_START_KEYGUARD (0) or MSG_STOP_KEYGUARD (1); the same state
            // is then saved and broadcast.
            mHandler.sendMessage(mHandler.obtainMessage(curChecked ? MSG_START_KEYGUARD : MSG_STOP_KEYGUARD));
            LockUtils.updateActiveState(getActivity(), curChecked);
            LockUtils.broadcastActiveState(getActivity(), curChecked);
        } else if (SETTING_OTHER_RECOVER.equals(key)) {
            // The confirm and cancel buttons each get a listener that holds this fragment, and the
            // recovery work runs in PrefSettingOtherRecoverListener.
            new DialogHelper(getActivity()).showDialogWithNegative(R.string.setting_recover_setting_title,
                    R.string.setting_recover_setting_message, R.string.setting_recover_setting_ok,
                    new PrefSettingOtherRecoverListener(this), R.string.btn_title_bar_cancel,
                    new PrefSettingOtherEmptyClickListener(this)).show();
        } else if (SETTING_OTHER_DOWNLOAD.equals(key)) {
            // 将桌面添加到下载列表中
            mStatisticUtil.reportDownloadClick();
            String url = "https://apps.example/download/launcher.apk";
            // The receiver's class is passed to the enqueuer as a name string alongside the URL.
            String receiverName = PackageDownloadReceiver.class.getCanonicalName();
            DownloadEnqueuer.enqueueBrowserDownload(getActivity(), url, receiverName);
        }

        // Returns false for every key, including keys that match no branch.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * commit writes synchronously on the calling thread and returns whether it succeeded; that
     * result is ignored here.
     */
    public void setBooleanPreference(String key, boolean value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setIntPreference(String key, int value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

}
