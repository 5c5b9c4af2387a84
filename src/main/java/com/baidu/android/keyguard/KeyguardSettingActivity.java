/*
 * Runs the keyguard settings screen: a three-tab layout (template, settings, other) under a custom
 * title bar, or, on a run where a guide is needed, a paged introduction overlay laid over the same
 * layout. onCreate first marks DelayedTaskQueue not ready. It then either builds the overlay,
 * keeping the Bundle in savedState and enabling the lock, or calls initTabs directly. initTabs
 * builds the tabs once, restores the chosen tab, posts five named background tasks and then marks
 * the queue ready. The static activeInstance lets finishIfRunning close the live screen from
 * elsewhere, while the lifecycle hooks start or stop location sync by the lock-enabled preference,
 * record the status bar height, and announce a pending update on each resume.
 */
package com.baidu.android.keyguard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.android.keyguard.location.LocationManager;
import com.baidu.android.keyguard.ui.CustomDialogBuilder;
import com.baidu.android.keyguard.ui.Workspace;
import com.baidu.android.keyguard.update.UpdateCallback;
import com.baidu.android.keyguard.update.UpdateInfo;
import com.baidu.android.keyguard.update.UpdateManager;
import com.baidu.android.keyguard.utils.DelayedTaskQueue;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

public class KeyguardSettingActivity extends BaseActivity {

    private static final String TAG = "KeyguardSettingActivity";
    
    /**
     * Set to this in onCreate, before super.onCreate runs, and cleared in onDestroy;
     * finishIfRunning does nothing while it is null.
     */
    private static Activity activeInstance = null;
    /** Tab 的标题 */
    private final int[] tabTitles = new int[] {
            R.string.title_fragment_main,
            R.string.title_fragment_settings,
            R.string.title_fragment_other };

    /**Tab的图标*/
    private final int[] tabIcons = new int[] {
            R.drawable.ic_tab_template,
            R.drawable.ic_tab_settings,
            R.drawable.ic_tab_other, };

    /**
     * 是否已显示引导页
     */
    boolean introShown = false;
    /**
     * Raised only after showHomeSettingDialog has called show() on the dialog.
     */
    boolean homeDialogShown = false;

    final Handler handler = new Handler();

    /**
     * 引导页
     */
    Workspace workspace;
    /**
     * Stays null unless the introduction was built; onKeyDown treats a non-null value as the
     * overlay being present and sends Back to closeClickListener.
     */
    FrameLayout introductionWindow;
    /**
     * Parent of the introduction overlay; onCreate must look it up before buildWorkspaceWindow
     * adds the overlay to it.
     */
    RelativeLayout settingsLayout;
    /**
     * Null on the introduction path until initTabs runs, which is why onSaveInstanceState checks
     * it before saving the tab.
     */
    private TabHost tabHost;
    private TabWidget tabWidget;

    private RelativeLayout titleBar;

    /**
     * Null until initTabs finds it, so setTitle does nothing before then.
     */
    TextView titleText;

    PrefSettingCommonFragment prefFragment;

    private boolean introShowing = false;

    /**
     * Tab初始化状态
     * true表示已经初始化过了
     */
    private boolean initialized = false;

    private final SettingActivityListener statusListener = new SettingActivityCallback(this);

    UpdateCallback updateListener = new KeyguardUpdateCallback(this);

    IClientUpdaterCallback clientUpdaterCallback = new ClientUpdaterCallback(this);

    /** 引导页面的图片资源数组 */
    final int[] introImages = new int[] {
            R.drawable.help_00,
            R.drawable.help_01,
            R.drawable.help_02, };

    /**
     * Shared by the close view on the last introduction page and by the Back key; onKeyDown calls
     * it with a null View, so its handler must not depend on the view argument.
     */
    private View.OnClickListener closeClickListener = new ClosePanelClickListener(this);

    /**
     * Finishes whichever instance onCreate last stored, as long as that instance has not reached
     * onDestroy.
     */
    public static void finishIfRunning() {
        if (activeInstance != null) {
            activeInstance.finish();
        }
    }

	/**
	 * Builds the tab UI and starts background work; the initialized flag turns every call after
	 * the first into a no-op, so the tabs and tasks cannot be added twice. The Bundle is used only
	 * to pick the starting tab.
	 */
	final void initTabs(Bundle savedInstanceState) {
		StatReporter.report(TAG, "init begin");
        if (!initialized) {
            initialized = true;
		titleText = (TextView) findViewById(R.id.title_text);


            // 初始化选项卡
            tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
            tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// Indicators are built before addTab so each spec can take one by index; tab order here
		// follows the order of tabTitles and tabIcons.
		View[] indicators = createTabIndicators();

            // 添加Tab页
		tabHost.addTab(tabHost.newTabSpec("tab_template").
                    setIndicator(indicators[0]).
                    setContent(R.id.templateFragment));
		tabHost.addTab(tabHost.newTabSpec("tab_settings").
                    setIndicator(indicators[1]).
                    setContent(R.id.settingslistfragment1));
		tabHost.addTab(tabHost.newTabSpec("tab_other").
                    setIndicator(indicators[2]).
                    setContent(R.id.settingslistfragment2));

		//获取首选项的fragment
		prefFragment = (PrefSettingCommonFragment) getSupportFragmentManager().findFragmentById(R.id.settingslistfragment1);

		// 选中页面.
		int tabIndex = 0;
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("tab");
        } else {
            tabIndex = getIntent().getIntExtra("tab", 0);
        }
		tabHost.setCurrentTab(tabIndex);

            tabHost.setOnTabChangedListener(new TabChangeLogger(this));

        titleText.setText(R.string.app_name);

        // The five tasks are only posted here; setReady(true) comes after all of them, pairing
        // with setReady(false) at the start of onCreate.
        scheduleLockSetting();
        scheduleServiceConfig();
        scheduleDownloadService();
        scheduleActivate();
        scheduleUpdate();

		DelayedTaskQueue.setReady(true);

		StatReporter.report(TAG, "init end");
        }
    }

    /**
     * 通过布局文件创建Tab控件
     * @return 创建好的Tab控件数组
     */
    private View[] createTabIndicators() {
        // Builds one indicator per title and reads tabIcons at the same index, so both arrays must
        // have equal length; the icon goes in the top slot of the compound drawables, above the
        // text.
        View[] indicators = new View[tabTitles.length];
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < tabTitles.length; i++) {
            View indicator = inflater.inflate(R.layout.custom_tabwidget,
                    null);
            TextView tabText = (TextView) indicator.findViewById(R.id.tab_text);
            tabText.setText(tabTitles[i]);
            tabText.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i], 0,
                    0);
            indicators[i] = indicator;
        }
        return indicators;
    }

    /**
     * 显示设置系统默认首页的对话框
     */
    final void showHomeSettingDialog() {

        HomeSettingDialogClickListener clickListener = new HomeSettingDialogClickListener(this);

        ResetFlagDismissListener dismissListener = new ResetFlagDismissListener(this);

        Dialog dlg = new CustomDialogBuilder(this)
                .setTitle(R.string.title_activity_home_setting)
                .setMessage(R.string.setting_home_dialog_text)
                .setPositiveButton(R.string.setting_home_dialog_button_go, clickListener)
                .setNegativeButton(R.string.dialog_button_text_ignore, clickListener)
                .create();

        dlg.setOnDismissListener(dismissListener);

        // Touching outside the dialog does not close it; only its buttons or cancelling do.
        dlg.setCanceledOnTouchOutside(false);

        dlg.show();
        homeDialogShown = true;
    }

    /**
     * 执行激活任务
     */
    private void scheduleActivate() {
        DelayedTaskQueue.post(new ActivateTask(this), "activate");
    }

    /**
     * 启动下载服务
     */
    private void scheduleDownloadService() {
        DelayedTaskQueue.post(new StartDownloadServiceTask(this), "startDownloadService");
    }

    /**
     * Reapplies the stored lock setting.
     */
    private void scheduleLockSetting() {
        DelayedTaskQueue.post(new ApplyLockSettingTask(this), "applyLockSetting");
    }

    /**
     * 获取远程服务商配置信息
     */
    private void scheduleServiceConfig() {
        DelayedTaskQueue.post(new DataSyncTask(this), "getServiceConfig");
    }

    /**
     * 检查版本更新
     */
    private void scheduleUpdate() {
        DelayedTaskQueue.post(new CheckUpdateTask(this), "updateKeyguard");
    }

    /**
     * 创建引导窗口
     *
     * @param images 图片资源ID数组
     * @param closeListener 点击关闭时的监听器
     */
    protected void buildWorkspaceWindow(int[] images, View.OnClickListener closeListener) {
        StatReporter.report(TAG, "buildWorkspaceWindow begin");
        introductionWindow = (FrameLayout) LayoutInflater.from(this).
                inflate(R.layout.introduction, null, true);
        workspace = (Workspace) introductionWindow.findViewById(R.id.workspace);
        ViewGroup dotViewGroup = (ViewGroup) introductionWindow.findViewById(R.id.dots_layout);

        workspace.setOverscrollEnabled(true);

        // One page and one dot per image: with the three introImages this gives three pages and
        // three dots, with dot 0 selected at the start.
        int count = images.length;

        Bundle dotConfig = new Bundle();
        dotConfig.putInt("KEY_POINT_MARGIN",
                getResources().getDimensionPixelSize(R.dimen.workspace_dot_margin));

        Workspace.setupDots(
                dotViewGroup, count, 0, dotConfig);

        for (int i = 0; i < count; i++) {
            View child = getLayoutInflater().inflate(R.layout.introduction_item, null);
            ImageView iv = (ImageView) child.findViewById(R.id.introduction_image_view);
            // If decoding the image runs out of memory the page is still added without its
            // picture, so the overlay and its close control stay usable.
            try {
                iv.setImageResource(images[i]);
            } catch (OutOfMemoryError oom) {
                // ignore error, just show UI
            }
            View closeView = child.findViewById(R.id.introduction_close);

            // Only the last page keeps its close view. For three images, pages 0 and 1 hide it and
            // page 2 gets closeListener, so closing by touch needs paging to the end.
            if (i < count - 1) {
                closeView.setVisibility(View.GONE);
            } else {
                closeView.setOnClickListener(closeListener);
            }
            workspace.addView(child);
        }

        workspace.setPageChangeListener(new WorkspaceCreatedListener(this, dotViewGroup, images, dotConfig));
        workspace.setScrollListener(new WorkspaceFinishListener(this, images, closeListener, dotViewGroup, dotConfig));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // Added last, the overlay fills settingsLayout and is drawn above the children already in
        // it.
        settingsLayout.addView(introductionWindow, params);

        StatReporter.report(TAG, "buildWorkspaceWindow end");
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marked not ready before anything else. On the introduction path it stays that way after
        // onCreate returns, since initTabs is not called there.
        DelayedTaskQueue.setReady(false);

        StatReporter.report(TAG, "onCreate begin");
        activeInstance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_tabs);

        settingsLayout = (RelativeLayout) findViewById(R.id.settings_layout);
        titleBar = (RelativeLayout) findViewById(R.id.settings_title_bar);
        // For a first run with the guide pending, the tabs are not built now. The guide is marked
        // shown so that it appears only once, and the lock is switched on.
        if (UpdatePrefs.isGuideNeeded(getApplicationContext())) {
            //标记已显示引导页
            introShown = true;
            buildWorkspaceWindow(introImages, closeClickListener);
            introShowing = true;
            //标识设置页不再引导
            UpdatePrefs.setGuideShown(getApplicationContext(), true);
            // Kept because initTabs, the only consumer of the Bundle shown here, is skipped on
            // this path.
            savedState = savedInstanceState;
            LockUtils.setLockEnabled(this, true);
        } else {
            initTabs(savedInstanceState);
        }

        StatReporter.report(TAG, "onCreate end");
	}

    Bundle savedState;

    @Override
    protected void onDestroy() {
        StatReporter.report(TAG, "onDestroy");
        // Location sync is stopped only when the lock is off; with the lock on it is left running
        // after the screen closes.
        if (!UpdatePrefs.isLockEnabled(getApplicationContext())) {
            LocationManager.getInstance(getApplicationContext()).stop();
        }
        super.onDestroy();
        activeInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the overlay exists, Back closes it like the close button. Otherwise
                // control falls through into default, because the break sits inside the if.
                if (introductionWindow != null) {
                    closeClickListener.onClick(null);
                    handled = true;
                    break;
                }
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatReporter.report(TAG, "onPause begin");

        // The height is measured only while the stored value is 0, so normally it is recorded
        // once. A frame whose top is y = 50 stores 50, while a measured 0, as in full-screen mode,
        // leaves it to be measured again on the next pause.
        if(UpdatePrefs.getStatusBarHeight(getApplicationContext())==0){
            //记录状态栏高度
            Rect rect= new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            UpdatePrefs.setStatusBarHeight(getApplicationContext(),rect.top);
            Log.d(TAG,"statusBarHeight:"+statusBarHeight);
        }
        StatReporter.report(TAG, "onPause end");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatReporter.report(TAG, "onResume begin");
        UpdateManager manager = UpdateManager.getInstance(this);
        UpdateInfo info = manager.getUpdateInfo();
        // Announces an update on every resume while the stored update info says one is available.
        if (info != null && info.isAvailable()) {
            manager.notifyUpdate();
        }

        //同步位置信息
        if (UpdatePrefs.isLockEnabled(getApplicationContext())) {
            LocationManager.getInstance(this).start();
        }

        StatReporter.report(TAG, "onResume end");
    }


	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabHost is null when only the introduction has been built, so no tab is saved; a later
        // initTabs then falls back to the intent extra.
        if (tabHost != null) {
            outState.putInt("tab", tabHost.getCurrentTab());
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Title changes go to the custom title bar text instead of the window title, and are
        // dropped until initTabs has found that view.
        if (titleText != null) {
            titleText.setText(titleId);
        }
    }
}
