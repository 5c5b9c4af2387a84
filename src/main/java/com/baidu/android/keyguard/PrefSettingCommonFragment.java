/*
 * Backs the common settings tab with preferences stored in the keyguard_setting SharedPreferences
 * file. onCreate points the preference manager at that file and inflates the preference XML.
 * onActivityCreated then looks up each preference by key, registers this fragment as the click
 * listener for all twelve and as the change listener for the panel-logo list, and draws the
 * new-feature badges. onPreferenceClick reads the clicked item's stored value, reports it through
 * ActionReporter, clears new-feature flags in UpdatePrefs where the branch does so, and redraws
 * the badges; some branches instead start activities, restart KeyguardService or change
 * device-admin state. onChanged and onResume copy stored values and system lock state back into
 * the widgets.
 */
package com.baidu.android.keyguard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.ext.widget.preference.CheckBoxPreference;
import com.baidu.android.ext.widget.preference.ListPreference;
import com.baidu.android.ext.widget.preference.OnPreferenceChangeListener;
import com.baidu.android.ext.widget.preference.OnPreferenceClickListener;
import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceFragment;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.panel.PanelManager;
import com.baidu.android.keyguard.utils.DialogHelper;
import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.NoProGuard;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

/**
 * 设置页首选项Fragment
 */
public class PrefSettingCommonFragment extends PreferenceFragment implements
    OnPreferenceChangeListener,OnPreferenceClickListener,NoProGuard {
    private static final String TAG = "PrefSettingCommonFragment";

    /**
     * Preference keys: each must match a key in the preference XML, and the checkbox keys double
     * as the SharedPreferences keys read by getBooleanPreference.
     */
    private static final String FLAG_PLAY_UNLOCK_SOUND = "play_unlock_sound";
    private static final String FLAG_SECURE_LOCK = "flag_secure_lock";
    private static final String SETTING_HOME = "setting_home";
    private static final String FLAG_QUICK_LOCK = "flag_quick_lock";
    private static final String FLAG_PANEL_LOGO_STATE = "pref_flag_panel_logo_state";

    private static final String FLAG_SHOW_HOTWORD = "flag_show_hotword";
    private static final String FLAG_SHOW_LUNAR = "flag_show_lunar";
    private static final String FLAG_WIFI_ONLY = "flag_wifi_only";
    private static final String FLAG_BROWSER_ONLY_WIFI = "flag_browser_only_wifi";
    private static final String FLAG_FULL_SCREEN = "flag_full_screen";
    private static final String LOCK_DELAY_INDEX = "pref_lock_delay_index";
    private static final String FLAG_LOCK_STATUSBAR = "pref_lock_statusbar";

    /**
     * Name of the SharedPreferences file these preferences persist to; onCreate sets it before the
     * XML is inflated.
     */
    private static final String SETTINGS_PREF_NAME = "keyguard_setting";

    private Preference mPrefSettingHome;
    private Preference mPrefSecureLock;
    CheckBoxPreference mPrefQuickLock;
    private CheckBoxPreference mPrefShowHotWord;
    private CheckBoxPreference mPrefShowLunar;
    private CheckBoxPreference mPrefFullScreen;
    private CheckBoxPreference mPrefDelayIndex;
    private CheckBoxPreference mPrefWifiOnly;
    private CheckBoxPreference mPrefBrowserWifiOnly;
    private ListPreference mPrefPanelLogoState;
    private CheckBoxPreference mPrefLockStatusBar;
    private CheckBoxPreference mPrefPlayUnlockSound;
    
    private ActionReporter mStatisticUtil;

    /**
     * Assigned in onCreate; every get and set helper below dereferences it, so none of them may
     * run before onCreate.
     */
    private SharedPreferences sharedPreferences;

    private Handler mHandler = new PrefFragmentHandler(this);
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookups run here, after onCreate has inflated the XML. Each result is dereferenced
        // below without a null check, so every key must exist in that XML.
        mPrefSettingHome = findPreference(SETTING_HOME);
        mPrefSecureLock = findPreference(FLAG_SECURE_LOCK);
        mPrefQuickLock = (CheckBoxPreference) findPreference(FLAG_QUICK_LOCK);
        mPrefShowHotWord = (CheckBoxPreference) findPreference(FLAG_SHOW_HOTWORD);
        mPrefShowLunar = (CheckBoxPreference) findPreference(FLAG_SHOW_LUNAR);
        mPrefFullScreen = (CheckBoxPreference) findPreference(FLAG_FULL_SCREEN);
        mPrefDelayIndex = (CheckBoxPreference) findPreference(LOCK_DELAY_INDEX);
        mPrefWifiOnly = (CheckBoxPreference) findPreference(FLAG_WIFI_ONLY);
        mPrefBrowserWifiOnly = (CheckBoxPreference) findPreference(FLAG_BROWSER_ONLY_WIFI);
        mPrefPanelLogoState = (ListPreference) findPreference(FLAG_PANEL_LOGO_STATE);
        mPrefLockStatusBar = (CheckBoxPreference) findPreference(FLAG_LOCK_STATUSBAR);
        mPrefPlayUnlockSound = (CheckBoxPreference) findPreference(FLAG_PLAY_UNLOCK_SOUND);
        mStatisticUtil = ActionReporter.getInstance(getActivity());

        //注册点击时间监听回调
        mPrefSettingHome.setOnPreferenceClickListener(this);
        mPrefSecureLock.setOnPreferenceClickListener(this);
        mPrefQuickLock.setOnPreferenceClickListener(this);
        mPrefShowHotWord.setOnPreferenceClickListener(this);
        mPrefShowLunar.setOnPreferenceClickListener(this);
        mPrefFullScreen.setOnPreferenceClickListener(this);
        mPrefDelayIndex.setOnPreferenceClickListener(this);
        mPrefWifiOnly.setOnPreferenceClickListener(this);
        mPrefBrowserWifiOnly.setOnPreferenceClickListener(this);
        mPrefPanelLogoState.setOnPreferenceClickListener(this);
        mPrefLockStatusBar.setOnPreferenceClickListener(this);
        mPrefPlayUnlockSound.setOnPreferenceClickListener(this);
        //注册列表单元修改监听回调
        mPrefPanelLogoState.setOnPreferenceChangeListener(this);
        drawNewIcon();
    }

    /**
     * 绘制各项的新功能的ICON
     */
    private void drawNewIcon() {
        // 逐个绘制新功能的ICON
        if (UpdatePrefs.isHotWordNew(getActivity())) {
            // Each badge follows its UpdatePrefs flag, and passing 0 removes it. Calling this
            // repeatedly therefore keeps the four badged items (hot word, quick lock, full screen,
            // browser Wi-Fi only) in step with their flags.
            mPrefShowHotWord.setNewIcon(R.drawable.setting_new);
        } else {
            mPrefShowHotWord.setNewIcon(0);
        }
        if (UpdatePrefs.isQuickLockNew(getActivity())) {
            mPrefQuickLock.setNewIcon(R.drawable.setting_new);
        } else {
            mPrefQuickLock.setNewIcon(0);
        }

        if (UpdatePrefs.isFullScreenNew(getActivity())) {
            mPrefFullScreen.setNewIcon(R.drawable.setting_new);
        } else {
            mPrefFullScreen.setNewIcon(0);
        }
        if (UpdatePrefs.isBrowserWifiOnlyNew(getActivity())) {
            mPrefBrowserWifiOnly.setNewIcon(R.drawable.setting_new);
        } else {
            mPrefBrowserWifiOnly.setNewIcon(0);
        }
    }


    /**
     * @Title: getBooleanPreference
     * @Description: 获取boolean配置项
     * @param preferenceName
     *            key
     * @param defaultValue
     *            默认值
     * @return 查询到的值或默认值
     */
    public boolean getBooleanPreference(String preferenceName, boolean defaultValue) {
        // Reads straight from the backing file and returns defaultValue when the key has never
        // been written. Callers pass different defaults per key, e.g. true for FLAG_SHOW_HOTWORD
        // and false for FLAG_WIFI_ONLY.
        return this.sharedPreferences.getBoolean(preferenceName,
            defaultValue);
    }

    /**
     * @Title: getStringPreference
     * @Description: 获取string配置项
     * @param preferenceName
     *            key
     * @param defaultValue
     *            默认值
     * @return 查询到的值或默认值
     */
    public String getStringPreference(String preferenceName, String defaultValue) {
        // Same lookup as getBooleanPreference for strings; the panel-logo list keeps its choice as
        // a string such as "1".
        return this.sharedPreferences.getString(preferenceName,
            defaultValue);
    }

    /**
     * Pushes stored values back into every widget except the home and secure-lock entries. The
     * quick-lock box is set from the device-admin state rather than from the file, the same way
     * onResume sets it.
     */
    public void onChanged() {
        StatReporter.report(TAG, "onChanged");
        // 逐个初始化首选项
        mPrefShowHotWord.setChecked(getBooleanPreference(
                FLAG_SHOW_HOTWORD, true));
        mPrefFullScreen.setChecked(getBooleanPreference(
                FLAG_FULL_SCREEN, true));
        mPrefDelayIndex.setChecked(getBooleanPreference(
                LOCK_DELAY_INDEX, false));
        mPrefShowLunar.setChecked(getBooleanPreference(
                FLAG_SHOW_LUNAR, true));
        mPrefWifiOnly.setChecked(getBooleanPreference(
                FLAG_WIFI_ONLY, false));
        mPrefBrowserWifiOnly.setChecked(getBooleanPreference(
                FLAG_BROWSER_ONLY_WIFI, false));
        // With nothing stored, the logo list shows value "1", which onPreferenceChange would treat
        // as on because only 0 means off.
        mPrefPanelLogoState.setValue(getStringPreference(
                FLAG_PANEL_LOGO_STATE, "1"));
        mPrefLockStatusBar.setChecked(getBooleanPreference(
                FLAG_LOCK_STATUSBAR, true));
        mPrefPlayUnlockSound.setChecked(getBooleanPreference(
                FLAG_PLAY_UNLOCK_SOUND, true));
        mPrefQuickLock.setChecked(LockUtils.isAdminActive(getActivity()));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化SharedPreference用的名称
        getPreferenceManager().setSharedPreferencesName(SETTINGS_PREF_NAME);
        this.sharedPreferences = getPreferenceManager().getSharedPreferences();
        StatReporter.report(TAG,"name:"+getPreferenceManager().getSharedPreferencesName());
        addPreferencesFromResource(R.layout.fragment_pref_setting_common);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        StatReporter.report(TAG, "newValue:" + newValue);
        if (FLAG_PANEL_LOGO_STATE.equals(preference.getKey())) {
            // The list value arrives as an Object and is parsed as an int, so a non-numeric value
            // throws NumberFormatException. For "0" the state is saved and panel monitoring stops;
            // for "1" or any other nonzero value, the state is saved and checkPanel runs.
            int state = Integer.parseInt(newValue.toString());
            //记录选项
            mStatisticUtil.reportLogoState(state);
            // The floating logo follows the choice at once, as in LogoSettingDialog.
            KeyguardPrefs.setPanelLogoState(getActivity(), state);
            if (state == 0) {
                PanelManager.getInstance(getActivity()).stopMonitor();
            } else {
                PanelManager.getInstance(getActivity()).checkPanel();
            }
        }
        // Returns true for every key, so no change is refused here.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // checked stays false in the home and secure-lock branches, which read no stored value.
        final String key = preference.getKey();
        boolean checked = false;
        if (SETTING_HOME.equals(key)) {
            Intent activityIntent = new Intent();
            activityIntent.setClass(getActivity(),HomeSettingActivity.class);
            startActivity(activityIntent);
        } else if (FLAG_SECURE_LOCK.equals(key)) {
            mStatisticUtil.recordSecureLockClick();
            // If no activity handles the primary secure-lock intent, the fallback intent is
            // started instead; a failure of the fallback is not caught here.
            Intent intent = IntentFactory.getSecureLockIntent();
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intentForceStartKeyguard = IntentFactory.getSecureLockFallbackIntent();
                getActivity().startActivity(intentForceStartKeyguard);
            }
            UpdatePrefs.setSecureLockNew(getActivity(), false);
            // Stopping before starting makes KeyguardService go through a fresh start, rather than
            // just receiving another start request while it is already running.
            getActivity().stopService(new Intent(getActivity(), KeyguardService.class));
            getActivity().startService(new Intent(getActivity(), KeyguardService.class));
        } else if (FLAG_QUICK_LOCK.equals(key)) {
                checked = getBooleanPreference(key, false);
                //将新功能标识设置为false
                UpdatePrefs.setQuickLockNew(getActivity(), false);
                mStatisticUtil.reportQuickLock(checked);

                // The action depends on the current device-admin state, not on checked: an active
                // admin is removed, an inactive one is requested.
                if (LockUtils.isAdminActive(getActivity())) {
                	//从开启到关闭
                    LockUtils.removeDeviceAdmin(getActivity());
                } else {
                	//从关闭到开启
                    if (KeyguardPrefs.isQuickLockFirstTime(getActivity())) {
                        //用户第一次点击快速锁屏
                        DialogHelper helper = new DialogHelper(getActivity());
                        // The first time it is enabled, an explanatory dialog with confirm and
                        // cancel listeners is shown instead of going straight to openAdminLock.
                        final Dialog dialog = helper.showDialogWithNegative(
                                R.string.dialog_show_quick_lock_title,
                                R.string.dialog_show_quick_lock_message,
                                R.string.dialog_show_quick_lock_ok,
                                new PrefCommonDialogOkListener(this),
                                R.string.btn_title_bar_cancel, 
                                new PrefCommonQuickLockListener(this));
                        
                        dialog.show();
                        
                        // Recorded right after showing the dialog, so every later enabling click
                        // takes the openAdminLock branch without the dialog.
                        KeyguardPrefs.setQuickLockPrompted(getActivity());
                    } else {
                        LockUtils.openAdminLock(getActivity());
                    }
                }
                UpdatePrefs.setQuickLockNew(getActivity(), false);
        } else if (FLAG_SHOW_HOTWORD.equals(key)) {
            //将新功能标识设置为false
            checked = getBooleanPreference(key, true);
            UpdatePrefs.setHotWordNew(getActivity(), false);
            mStatisticUtil.recordShowHotword(checked);
        } else if (FLAG_SHOW_LUNAR.equals(key)) {
            // Lunar, Wi-Fi only, status bar and unlock sound have no badge, so their branches only
            // report the stored value.
            checked = getBooleanPreference(key, true);
            mStatisticUtil.recordShowLunar(checked);
        } else if (FLAG_FULL_SCREEN.equals(key)) {
            checked = getBooleanPreference(key, true);
            //将新功能标识设置为false
            UpdatePrefs.setFullScreenNew(getActivity(), false);
            mStatisticUtil.reportFullScreen(checked);
        } else if (LOCK_DELAY_INDEX.equals(key)) {
                checked = getBooleanPreference(key, false);
                //此选项,新功能角标不消失
                mStatisticUtil.recordLockDelay(checked);
        } else if (FLAG_WIFI_ONLY.equals(key)) {
            checked = getBooleanPreference(key, false);
            mStatisticUtil.recordWifiOnly(checked);
        } else if (FLAG_BROWSER_ONLY_WIFI.equals(key)) {
            checked = getBooleanPreference(key, true);
            //将新功能标识设置为false
            UpdatePrefs.setBrowserWifiOnlyNew(getActivity(), false);
            mStatisticUtil.reportBrowserWifiOnly(checked);
        } else if (FLAG_LOCK_STATUSBAR.equals(key)) {
            checked = getBooleanPreference(key, true);
            mStatisticUtil.recordLockStatusbar(checked);
        } else if (FLAG_PLAY_UNLOCK_SOUND.equals(key)){
            checked = getBooleanPreference(key, true);
            mStatisticUtil.recordUnlockSound(checked);
        }
        
        // 更新绘制ICON的操作放到所有点击事件的后面
        drawNewIcon();
        // Returns false for every key, after the shared badge refresh.
        return false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        StatReporter.report(TAG, "onResume");
        // Device-admin state can change outside this screen, for example in system settings, so
        // the box is refreshed on every resume.
        mPrefQuickLock.setChecked(LockUtils.isAdminActive(getActivity()));

        // The summary offers to start the secure lock when no secure pattern is set and to stop it
        // when one is.
        if (!LockUtils.isPatternSecure(getActivity())) {
            mPrefSecureLock.setSummary(R.string.setting_secure_lock_start);
        } else {
            mPrefSecureLock.setSummary(R.string.setting_secure_lock_stop);
        }
    }

    
    /**
     * @Title: setBooleanPreference
     * @Description: 设置boolean配置项
     * @param preferenceName
     *            key
     * @param preferenceValue
     *            值
     * @return void
     */
    public void setBooleanPreference(String preferenceName,
        boolean preferenceValue) {
        // commit() writes to disk on the calling thread before returning, so the caller blocks
        // until the write completes.
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(preferenceName, preferenceValue);
        editor.commit();
    }


    /**
     * @Title: setIntPreference
     * @Description: 设置int配置项
     * @param preferenceName
     *            key
     * @param valueIndex
     *            值
     * @return void
     */
    public void setIntPreference(String preferenceName, String valueIndex) {
        // Stores valueIndex as a String, the same form the logo list reads back through
        // getStringPreference.
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString(preferenceName, valueIndex);
        editor.commit();
    }
}
