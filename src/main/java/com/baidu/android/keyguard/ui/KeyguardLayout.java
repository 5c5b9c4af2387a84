/*
 * Root view of the lock screen. It inflates the keyguard layout and wires the weather view, the
 * constellation pager and a MultiWaveView unlock widget. Item gestures are turned into unlock
 * intents handed to a KeyguardCallback. Helper listeners and runnables made in the constructor
 * hold this layout and read or write its package-private fields. These include the drag offsets,
 * the sound ids and pagerManager. onUnlock and onCancel end an unlock gesture. onReset tears down
 * the receiver, battery monitor, callback and sound pool, so a queued unlock after it does
 * nothing.
 */
package com.baidu.android.keyguard.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.KeyguardCallback;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ResourceIdTables;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.data.ItemType;
import com.baidu.android.keyguard.data.ShortcutItem;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.ui.widget.ConstellationView;
import com.baidu.android.keyguard.ui.widget.ItemCallback;
import com.baidu.android.keyguard.ui.widget.TransformListener;
import com.baidu.android.keyguard.ui.widget.multiwaveview.MultiWaveView;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.android.keyguard.utils.BrowserUtils;
import com.baidu.android.keyguard.utils.DialogHelper;
import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.PackageUtil;
import com.baidu.android.keyguard.utils.SettingsUtils;

import java.io.File;

public class KeyguardLayout extends FrameLayout implements KeyEventListener {

    WeatherView weatherView;
    private StatusViewController weatherPresenter;
    ConstellationPager constellationPager;
    private BatteryStatusMonitor batteryMonitor;
    ConstellationView constellationView;
    KeyguardCallback controller;
    /**
     * Distance from the unlock widget's top to the pager's top, recomputed on every layout pass.
     */
    int offsetTop;
    ActionReporter actionReporter;
    SoundPool unlockSoundPool;
    FrameLayout screen;
    boolean refreshing;
    Context context;
    LinearLayout container;
    DialogHelper alertHelper;
    StatusController pagerManager;
    /**
     * 0 means no sound was loaded, and UnlockSoundRunnable then plays nothing.
     */
    int unlockSoundId;
    Handler handler;
    /**
     * itemSpacing, offsetX and offsetY are written by DragOffsetListener and passed to the wave in
     * onLayout.
     */
    float itemSpacing;
    float offsetX;
    float offsetY;
    /**
     * Stream of the last unlock sound, stopped before the next one plays.
     */
    int unlockStreamId;
    MultiWaveView unlockWidget;
    private View unlockWidgetView;
    ItemCallback contentListener;
    TransformListener dragListener;

    private final Runnable unlockSoundTask;
    final Runnable constellationRefreshTask;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    ViewMessageListener messageListener;
    final Runnable pendingTask;
    private final Runnable resumeTask;

    public KeyguardLayout(Context context, BatteryStatusMonitor batteryCallback,
            KeyguardCallback callback) {
        super(context);
        unlockSoundId = 0;
        refreshing = false;
        offsetTop = 0;
        contentListener = new KeyguardLayoutListener(this);
        offsetX = 0.0F;
        offsetY = 0.0F;
        itemSpacing = 0.0F;
        dragListener = new DragOffsetListener(this);
        unlockSoundTask = new UnlockSoundRunnable(this);
        constellationRefreshTask = new ConstellationRefreshRunnable(this);
        receiver = new KeyguardReceiver(this);
        messageListener = new KeyguardMessageListener(this);
        pendingTask = new PendingTaskRunnable(this);
        resumeTask = new ResumeRunnable(this);
        this.context = context;
        this.batteryMonitor = batteryCallback;
        controller = callback;
        actionReporter = ActionReporter.getInstance(this.context.getApplicationContext());
        alertHelper = new DialogHelper(this.context);
        handler = getHandler();
        // Attached to this layout, so the findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.activity_keyguard, this, true);
        weatherPresenter = new StatusViewController(this, this.batteryMonitor, controller);
        weatherView = (WeatherView) findViewById(R.id.weather_view);
        weatherView.setListener(weatherPresenter);
        Log.i("KeyguardDemoActivity", "KeyguardLayout 4");
        setFocusable(true);
        setFocusableInTouchMode(true);
        // This layout takes focus and key events instead of its children.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        unlockWidgetView = findViewById(R.id.unlock_widget);
        // The layout must hold a MultiWaveView with id unlock_widget; anything else, including a
        // missing view, fails construction.
        if (!(unlockWidgetView instanceof MultiWaveView)) {
            throw new IllegalStateException("Unrecognized unlock widget: " + unlockWidgetView);
        } else {
            unlockWidget = (MultiWaveView) unlockWidgetView;
            unlockWidget.setBatteryMonitor(batteryCallback);
            ConstellationController constellationcontroller = new ConstellationController(this,
                    unlockWidget);
            unlockWidget.setListener(constellationcontroller);
            pagerManager = constellationcontroller;
            pagerManager.onReset();
            applyTheme();
            initUnlockSound();
            // Recent apps load in the background only when the hotword preference is on.
            if (KeyguardPrefs.isShowHotword(context))
                (new RecentAppsLoadTask(this)).execute(new Boolean[] {
                    Boolean.valueOf(true)
                });
            // Listens on the app-local broadcast bus; the receiver is unregistered in onReset.
            broadcastManager = LocalBroadcastManager.getInstance(this.context);
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("com.baidu.android.keyguard.action.SHOW_KEYGUARD");
            intentfilter.addAction("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
            intentfilter
                    .addAction("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE");
            broadcastManager.registerReceiver(receiver, intentfilter);
            return;
        }
    }

    private void initUnlockSound() {
        ContentResolver resolver = context.getContentResolver();
        // One simultaneous stream, on the system stream, and default quality.
        unlockSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        // The sound path comes from a system setting; when that setting is absent, unlockSoundId
        // stays 0 and no sound plays.
        String path = Settings.System.getString(resolver, "unlock_sound");
        if (path != null)
            unlockSoundId = unlockSoundPool.load(path, 1);
    }

    private void applyTheme() {
        screen = (FrameLayout) findViewById(R.id.screen);
        // With no screen view, neither the theme nor the background is changed.
        if (screen == null)
            return;
        int index = SettingsUtils.getBackgroundIndex(context);
        // Indexes past the built-in pictures refer to a cropped image file
        if (index >= ResourceIdTables.pictureResIds.length) {
            // An index equal to ImageCropHelper.BASE_INDEX uses the default crop file; any other
            // index at or past the table length uses the user's online crop file.
            File file = ImageCropHelper.BASE_INDEX == index ? ImageCropHelper
                    .getDefaultCropFile(context) : ImageCropHelper.getUserOnlineCropFile(context);
            // When the crop file is missing, control falls through. Such an index is not below the
            // table length, so the wallpaper theme is used.
            if (file.exists()) {
                post(new LockClickListener(this, file));
                return;
            }
        }
        // Only indexes 1 to length-1 pick a built-in picture with the translucent theme. With 10
        // pictures, index 3 uses picture 3, while 0 and 10 without a crop file fall back to the
        // wallpaper theme.
        if (index > 0 && index < ResourceIdTables.pictureResIds.length) {
            context.setTheme(R.style.AppTheme_Translucent_NoTitleBar);
            post(new BackgroundSetter(this, index));
        } else {
            context.setTheme(R.style.AppTheme_Wallpaper_NoTitleBar);
        }
    }

    ConstellationView getCurrentConstellationView() {
        // Returns null when the pager is missing or hidden, or when its current view is not a
        // ConstellationView.
        if (constellationPager != null && constellationPager.getVisibility() == View.VISIBLE) {
            // Returns null when the pager is missing or hidden, or when its current view is not a
            // ConstellationView.
            View view = constellationPager.getCurrentView();
            if (view != null && (view instanceof ConstellationView))
                return (ConstellationView) view;
        }
        return null;
    }

    @Override
    public void onKey(int action, KeyEvent event) {
    }

    /**
     * Saves the constellation position first, so it survives the unlock. The sound then plays on
     * its own thread, and the unlock goes through the view's message queue. fromUser is passed
     * through to the callback unchanged.
     */
    void startUnlockIntent(Intent intent, boolean fromUser) {
        if (constellationPager != null) {
            SettingsUtils.saveConstellationIndex(context, constellationPager.getCurrentIndex());
        }
        (new Thread(unlockSoundTask, "keyguard_thread_unlock_sound")).start();
        // Even a zero delay runs the unlock after the current message, not inside this call.
        postDelayed(new UnlockRunnable(this, intent, fromUser), 0L);
    }

    void forwardMessage(Message message) {
        // Messages are dropped while the pager is missing or not visible.
        if (constellationPager != null && constellationPager.getVisibility() == View.VISIBLE)
            constellationPager.sendMessage(message);
    }

    void handleItemAction(ShortcutItem item, int buttonState) {
        // With no network, the dialog is shown and state 0 is re-enabled. The Wi-Fi-only branch
        // does not re-enable it.
        if (!ConnectManager.isNetworkConnected(context)) {
            alertHelper.showNetworkDisconnectedDialog(new NoNetworkClickListener(this)).show();
            contentListener.onItemEnabled(0, true);
            return;
        }
        if (KeyguardPrefs.isBrowserOnlyWifi(context)
                && !LockUtils.isWifiConnected(context)) {
            alertHelper.showOnlyWifiDialog(new MobileDataClickListener(this)).show();
            return;
        }
        // With the search box app present, a blank tag searches the label and a non-blank tag is
        // passed on; reports use source 0. Without that app, openItem opens the browser and
        // reports source 1.
        if (PackageUtil.isSearchBoxAvailable(context)) {
            Intent intent = null;
            if (LockUtils.isBlankOrNull(item.getTag()))
                intent = IntentFactory.createSearchIntent(item.getLabel());
            else
                intent = IntentFactory.createSearchBoxIntent(item.getTag());
            startUnlockIntent(intent, false);
            // Query items are reported as hot words, and every other type as news with its extra
            // data.
            if (item.getType() == ItemType.Query)
                actionReporter.reportStarHotWord(item.getLabel(), buttonState, 0);
            else
                actionReporter.reportStarNews(item.getLabel(), buttonState, 0, item.getExtra());
        } else {
            openItem(item, buttonState);
        }
    }

    /**
     * Stops weather and battery updates, sends message 3 to the pager, resets the wave, closes
     * any dialogs and stops the widget.
     */
    @Override
    public void onUnlock() {
        weatherPresenter.unregister();
        pagerManager.stopBatteryUpdates();
        forwardMessage(Message.obtain(handler, 3));
        pagerManager.resetWave();
        alertHelper.dismissAll();
        unlockWidget.hideHandlerView(context);
    }

    /**
     * A blank tag builds a search URL from the configured engine plus the encoded label.
     * ActiveInfoHelper then adds its parameters and stat wrapping. A non-blank tag is opened as a
     * URL directly.
     */
    public void openItem(ShortcutItem item, int buttonState) {
        Intent intent = null;
        if (LockUtils.isBlankOrNull(item.getTag())) {
            // Uri.encode escapes the label, so a label "a b" is appended as "a%20b".
            String url = (new StringBuilder())
                    .append(BrowserUtils.getSearchUrl(context))
                    .append(Uri
                            .encode(item.getLabel())).toString();
            ActiveInfoHelper helper = ActiveInfoHelper.getInstance(context);
            String statUrl = helper.buildUrl(url, true);
            statUrl = helper.buildStatUrl(statUrl);
            intent = IntentFactory.createBrowserIntent(statUrl);
        } else {
            intent = IntentFactory.createBrowserIntent(item.getTag());
        }
        startUnlockIntent(intent, false);
        if (item.getType() == ItemType.Query)
            actionReporter.reportStarHotWord(item.getLabel(), buttonState, 1);
        else
            actionReporter.reportStarNews(item.getLabel(), buttonState, 1, item.getExtra());
    }

    /**
     * Resumes weather and battery updates. The handle is hidden 500 ms later by resumeTask.
     */
    @Override
    public void onCancel() {
        weatherPresenter.register();
        pagerManager.startBatteryUpdates();
        postDelayed(resumeTask, 500L);
    }

    /**
     * Tears down in order: receiver, battery monitor, callback, pager rotation, handle view, then
     * sound pool. Clearing controller makes any UnlockRunnable still queued do nothing.
     */
    @Override
    public void onReset() {
        broadcastManager.unregisterReceiver(receiver);
        batteryMonitor.release();
        batteryMonitor = null;
        controller = null;
        pagerManager.stopRotation();
        unlockWidget.destroyHandlerView(context);
        unlockSoundPool.release();
        // The cache is kept only when the panel logo state is 2.
        if (KeyguardPrefs.getPanelLogoState(context) != 2)
            KeyguardCache.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (constellationPager != null) {
            // The wave receives offsetY minus this distance. With the pager top at 400 and the
            // widget top at 300, offsetTop is 100, so an offsetY of 150 is passed as 50.
            offsetTop = constellationPager.getTop() - unlockWidgetView.getTop();
            pagerManager.setWaveOffset(offsetX, offsetY - (float) offsetTop, itemSpacing);
        }
    }
}
