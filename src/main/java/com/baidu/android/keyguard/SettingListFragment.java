/*
 * Builds a ListView of settings rows from the type codes in the static mItems array; onCreate
 * fills that array before onCreateView calls initList. initList turns each code into a SettingItem
 * whose title, summary and switch state come from stored preferences and device checks. Codes that
 * yield no item are skipped, and the rest go to SettingListAdapter as an unmodifiable list. Clicks
 * go to SettingListItemClickListener, and the package-visible helpers let other code flip a
 * switch, rewrite a summary or update the query-number item. The adapter is asked to redraw on
 * resume and in onChanged.
 */
package com.baidu.android.keyguard;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.async.DeviceFeatures;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.NoProGuard;
import com.baidu.android.keyguard.utils.PackageUtil;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingListFragment extends Fragment implements NoProGuard {

    private static final String TAG = "SettingListFragment";

    private static final boolean DEBUG = false;
    /**
     * 激活锁屏
     */
    public static final int TYPE_ACTIVATE_KEYGUARD = 0;
    public static final int TYPE_HOME_SETTING = 1;
    /**
     * 查询更新次数
     */
    public static final int TYPE_NUMBER_OF_QUERY = 2;
    /**
     * 仅在WIFI下更新
     */
    public static final int TYPE_WIFI_ONLY = 3;

    /**
     * 是否锁屏状态栏
     */
    public static final int TYPE_LOCK_STATUS_BAR = 6;
    /**
     * 锁屏延迟
     */
    public static final int TYPE_LOCK_DELAY = 7;
    /**
     * 使用帮助
     */
    public static final int TYPE_HELP = 8;
    /**
     * 意见与反馈
     */
    public static final int TYPE_FEEDBACK = 9;
    /**
     * 关于
     */
    public static final int TYPE_ABOUT = 10;
    /**
     * 开启关闭 锁屏解锁音效
     */
    public static final int TYPE_UNLOCK_SOUND_SETTING = 11;
    /**
     * 农历功能开关
     */
    public static final int TYPE_LUNAR_SETTING = 12;
    /**
     * 屏幕 Logo
     */
    public static final int TYPE_PANEL_LOGO_SETTING = 13;

    /**
     * 高级安全锁屏
     */
    public static final int TYPE_SECURE_LOCK_SETTING = 14;
    /**
     * 安装桌面
     */
    public static final int TYPE_DOWNLOAD_BAIDUDESK = 15;
    /**
     * 状态栏设置
     **/
    public static final int TYPE_FULL_SCREEN = 16;
    public static final int TYPE_BROWSER_ONLY_WIFI = 17;
    /**
     * 显示热词
     **/
    public static final int TYPE_SHOW_HOTWORD = 18;

    /**
     * 快速锁屏
     */
    public static final int TYPE_QUICK_LOCK = 19;

    /**
     * 恢复设置
     */
    public static final int TYPE_RECOVER_SETTING = 20;

    /**
     * Rows appear in this order, minus any entry initList skips; codes left out of this array,
     * such as help or about, never appear in this fragment.
     */
    public final int[] ITEMS_SETTINGS = { TYPE_HOME_SETTING, TYPE_LUNAR_SETTING, TYPE_FULL_SCREEN,
            TYPE_SHOW_HOTWORD, TYPE_QUICK_LOCK, TYPE_SECURE_LOCK_SETTING,
            TYPE_PANEL_LOGO_SETTING, TYPE_WIFI_ONLY, TYPE_BROWSER_ONLY_WIFI,
            TYPE_LOCK_STATUS_BAR, TYPE_UNLOCK_SOUND_SETTING, TYPE_LOCK_DELAY };

    /**
     * Static, so one array is shared by this class and its subclasses, and the most recent
     * onCreate decides which codes the next initList builds from.
     */
    protected static int[] mItems;

    ListView mList;

    SettingListAdapter mAdapter;

    public static final String KEY_SETTING_ITEMS = "items";

    static final int MSG_START_KEYGUARD = 0;
    static final int MSG_STOP_KEYGUARD = 1;

    /**
     * Evaluated once per instance, at construction.
     */
    final boolean isHoneycombAbove = DeviceFeatures.isHoneycombOrAbove();

    /**
     * Bound to this fragment and used with the start and stop keyguard codes above.
     */
    final Handler mHandler = new SettingListHandler(this);

    /**
     * Assigned only when the codes include TYPE_NUMBER_OF_QUERY; updateQueryNumberSetting writes
     * through it.
     */
    RatingSettingItem mNumberOfQuery;

    /**
     * Assigned only when the codes include TYPE_ACTIVATE_KEYGUARD.
     */
    private SettingItem mActiveKeyguard;

    private String getPanelLogoStateSummary() {
        return getResources().getString(R.string.setting_panel_logo_summary);
    }

    private void initList(View root) {
        // With no codes, no list, adapter or click listener is set up and mAdapter stays null;
        // onResume and onChanged check for that.
        if (mItems == null || mItems.length == 0) {
            return;
        }

        mList = (ListView) root.findViewById(R.id.list_settings);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View headerView = inflater.inflate(R.layout.list_space_header, null, false);
        // The inflated header layout is added as a footer with isSelectable false, so clicking it
        // does not select a row.
        mList.addFooterView(headerView, null, false);

        Resources res = getResources();
        List<SettingItem> items = new ArrayList<SettingItem>();
        // Each code yields at most one item; unknown codes and conditional entries whose check
        // fails leave item null, and those are dropped below.
        for (int itemId : mItems) {
            SettingItem item = null;
            switch (itemId) {
                case TYPE_ACTIVATE_KEYGUARD: {
                    boolean isActive = UpdatePrefs.isLockEnabled(getActivity());
                    SwitchState state = isActive ? SwitchState.OPEN : SwitchState.CLOSE;
                    mActiveKeyguard = new SettingItem(TYPE_ACTIVATE_KEYGUARD,
                            R.string.setting_active_title, null, state, false);
                    item = mActiveKeyguard;
                }
                    break;
                case TYPE_HOME_SETTING: {
                    String summary = res.getString(R.string.setting_home_summary);
                    item = new SettingItem(TYPE_HOME_SETTING, R.string.setting_home_title, summary,
                            false);
                }
                    break;
                case TYPE_NUMBER_OF_QUERY:
                    // The field must be assigned before updateQueryNumberSetting runs, because
                    // that method writes into it.
                    mNumberOfQuery = (new RatingSettingItem(TYPE_NUMBER_OF_QUERY,
                            R.string.setting_query_number_title));
                    updateQueryNumberSetting(UpdatePrefs.getQueryNumber(getActivity()));
                    item = mNumberOfQuery;
                    break;
                case TYPE_WIFI_ONLY: {
                    String summary = res.getString(R.string.setting_wifi_only_summary);
                    boolean isWifiOnly = KeyguardPrefs.isWifiOnly(getActivity());
                    SwitchState state = isWifiOnly ? SwitchState.OPEN : SwitchState.CLOSE;
                    item = new SettingItem(TYPE_WIFI_ONLY, R.string.setting_wifi_only_title,
                            summary, state);
                }
                    break;
                case TYPE_BROWSER_ONLY_WIFI: {
                    String summary = res.getString(R.string.setting_browser_only_wifi_summary);
                    SwitchState state = KeyguardPrefs.isBrowserOnlyWifi(getActivity()) ? SwitchState.OPEN
                            : SwitchState.CLOSE;
                    item = new SettingItem(TYPE_BROWSER_ONLY_WIFI,
                            R.string.setting_browser_only_wifi, summary, state);
                }
                    break;
                case TYPE_SHOW_HOTWORD: {
                    String summary = res.getString(R.string.setting_show_hotword_summary);
                    SwitchState state = KeyguardPrefs.isShowHotword(getActivity()) ? SwitchState.OPEN
                            : SwitchState.CLOSE;
                    item = new SettingItem(TYPE_SHOW_HOTWORD, R.string.setting_show_hotword,
                            summary, state);
                }
                    break;
                case TYPE_QUICK_LOCK:
                    // Left out entirely where quick lock is unsupported; otherwise the switch
                    // reflects LockUtils.isAdminActive.
                    if (DeviceFeatures.isQuickLockSupported()) {
                        String summary = res.getString(R.string.setting_quick_lock_summary);
                        boolean isQuickLockSetted = LockUtils.isAdminActive(getActivity());
                        SwitchState state = isQuickLockSetted ? SwitchState.OPEN : SwitchState.CLOSE;
                        item = new SettingItem(TYPE_QUICK_LOCK, R.string.setting_quick_lock_title,
                                summary, state);
                    }
                    break;
                case TYPE_LOCK_STATUS_BAR: {
                    String summary = res.getString(R.string.setting_lock_statusbar_summary);
                    // Integer settings map 0 to CLOSE and any other value to OPEN; the lock delay
                    // index below follows the same rule, e.g. an index of 2 shows as on.
                    SwitchState state = KeyguardPrefs.getLockStatusbar(getActivity()) == 0 ? SwitchState.CLOSE
                            : SwitchState.OPEN;
                    item = new SettingItem(TYPE_LOCK_STATUS_BAR, R.string.setting_lock_statusbar,
                            summary, state);
                }
                    break;
                case TYPE_UNLOCK_SOUND_SETTING: {
                    String summary = res.getString(R.string.setting_unlock_sound_summary);
                    boolean isPlayUnlockSound = KeyguardPrefs.isPlayUnlockSound(getActivity());
                    SwitchState state = isPlayUnlockSound ? SwitchState.OPEN : SwitchState.CLOSE;
                    item = new SettingItem(TYPE_UNLOCK_SOUND_SETTING,
                            R.string.setting_unlock_sound, summary, state);
                }
                    break;
                case TYPE_LOCK_DELAY: {
                    String summary = res.getString(R.string.setting_lock_delay_summary);
                    SwitchState state = KeyguardPrefs.getLockDelayIndex(getActivity()) == 0 ? SwitchState.CLOSE
                            : SwitchState.OPEN;
                    item = new SettingItem(TYPE_LOCK_DELAY, R.string.setting_lock_delay, summary,
                            state);
                }
                    break;
                case TYPE_HELP:
                    item = new SettingItem(TYPE_HELP, R.string.setting_help, null, false);
                    break;
                case TYPE_FEEDBACK:
                    item = new SettingItem(TYPE_FEEDBACK, R.string.title_activity_feedback, null,
                            false);
                    break;
                case TYPE_ABOUT:
                    item = new SettingItem(TYPE_ABOUT, R.string.about_head_about, null, false);
                    break;
                case TYPE_LUNAR_SETTING: {
                    String summary = res.getString(R.string.setting_lunar_summary);
                    boolean isShow = KeyguardPrefs.isShowLunar(getActivity());
                    SwitchState state = isShow ? SwitchState.OPEN : SwitchState.CLOSE;
                    item = new SettingItem(TYPE_LUNAR_SETTING, R.string.setting_lunar, summary,
                            state);
                }
                    break;
                case TYPE_PANEL_LOGO_SETTING: {
                    String summary = getPanelLogoStateSummary();
                    item = new SettingItem(TYPE_PANEL_LOGO_SETTING, R.string.setting_panel_logo,
                            summary, false);
                }
                    break;
                case TYPE_SECURE_LOCK_SETTING: {
                    // The title shows start or stop text depending on whether a secure pattern is
                    // set; the summary is the same either way.
                    boolean didSecureLockStart = LockUtils.isPatternSecure(getActivity());
                    if (!didSecureLockStart) {
                        String summary = res.getString(R.string.setting_secure_lock_summary);
                        item = new SettingItem(TYPE_SECURE_LOCK_SETTING,
                                R.string.setting_secure_lock_start, summary, false);
                    } else {
                        String summary = res.getString(R.string.setting_secure_lock_summary);
                        item = new SettingItem(TYPE_SECURE_LOCK_SETTING,
                                R.string.setting_secure_lock_stop, summary, false);
                    }
                }
                    break;
                case TYPE_DOWNLOAD_BAIDUDESK: {
                    // The entry is added only while the launcher is not installed.
                    boolean didDesktopAppInstaled = PackageUtil.isLauncherInstalled(getActivity());
                    if (!didDesktopAppInstaled) {
                        item = new SettingItem(TYPE_DOWNLOAD_BAIDUDESK,
                                R.string.download_baidu_desk, null, false);
                    }
                }
                    break;
                case TYPE_FULL_SCREEN: {
                    String summary = res.getString(R.string.setting_show_status_summary);
                    SwitchState state = KeyguardPrefs.isFullScreen(getActivity()) ? SwitchState.OPEN
                            : SwitchState.CLOSE;
                    item = new SettingItem(TYPE_FULL_SCREEN, R.string.setting_show_status, summary,
                            state);
                }
                    break;

                case TYPE_RECOVER_SETTING:
                    item = new SettingItem(TYPE_RECOVER_SETTING, R.string.setting_recover_setting,
                            null, false);
                    break;
                default:
                    break;
            }
            if (item != null) {
                items.add(item);
            }
        }

        // The adapter gets a read-only view, so rows cannot be added or removed through it, though
        // the items themselves stay mutable for switchCheckBox.
        List<SettingItem> readOnlyItems = Collections.unmodifiableList(items);
        mAdapter = new SettingListAdapter(this, inflater, readOnlyItems);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(mItemClickListener);
    }

    ActionReporter mStatisticUtil;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mStatisticUtil = ActionReporter.getInstance(getActivity());
    }

    /**
     * Apart from the report, this does nothing when initList built no adapter.
     */
    public void onChanged() {
        StatReporter.report(TAG, "onHiddenChanged");

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, since initList reads mItems; a subclass overwrites it
        // after calling super.
        mItems = ITEMS_SETTINGS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        initList(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatReporter.report(TAG, "onResume");
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StatReporter.report(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the text of the row's settings_list_text view; rows without that view are left
     * unchanged.
     */
    void setSettingSummary(View view, String summary) {
        TextView title = (TextView) view.findViewById(R.id.settings_list_text);
        if (title != null) {
            title.setText(summary);
        }
    }

    /**
     * The model and the visible checkbox are each inverted from their own current value, so they
     * stay in step only if they matched before.
     */
    void switchCheckBox(View view, SettingItem item) {
        item.setSwitchOn(!item.isSwitchOn());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.settings_list_check);
        if (checkBox != null) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    /**
     * Stores the count and formats it into the summary, e.g. 3 fills the placeholder of
     * setting_query_number_help with 3.
     */
    void updateQueryNumberSetting(int queryNumber) {
        mNumberOfQuery.rating = queryNumber;
        mNumberOfQuery.summary = getString(R.string.setting_query_number_help, queryNumber);
    }

    /**
     * Initialised at construction, before any lifecycle call, so it is ready when initList
     * registers it.
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new SettingListItemClickListener(this);

}
