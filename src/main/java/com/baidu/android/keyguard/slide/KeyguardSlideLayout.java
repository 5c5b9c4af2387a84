/*
 * Builds the lock screen's main slide view. The constructor inflates slide_main, wires the status
 * controller, loads the system unlock sound, schedules StartupTasks for 500 ms later and registers
 * a local receiver for the show, refresh and weather-refresh actions. The lifecycle calls pair up:
 * onCancel re-registers the presenter and battery listener, onUnlock unregisters them, and onReset
 * tears everything down. Card taps go through handleItemClick, which checks connectivity before
 * startUnlockIntent forwards a search or browser intent. Package-private fields are read and
 * replaced directly by the helper listeners and runnables in this package.
 */
package com.baidu.android.keyguard.slide;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.keyguard.KeyguardCallback;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.data.ItemType;
import com.baidu.android.keyguard.data.ShortcutItem;
import com.baidu.android.keyguard.data.WeatherInfo;
import com.baidu.android.keyguard.async.DeviceFeatures;
import com.baidu.android.keyguard.ui.BatteryStatusMonitor;
import com.baidu.android.keyguard.ui.ConstellationPager;
import com.baidu.android.keyguard.ui.KeyEventListener;
import com.baidu.android.keyguard.ui.StatusListener;
import com.baidu.android.keyguard.ui.StatusViewController;
import com.baidu.android.keyguard.ui.ViewMessageListener;
import com.baidu.android.keyguard.ui.widget.ConstellationView;
import com.baidu.android.keyguard.ui.widget.ItemCallback;
import com.baidu.android.keyguard.ui.widget.TransformListener;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.android.keyguard.utils.BrowserUtils;
import com.baidu.android.keyguard.utils.DialogHelper;
import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.PackageUtil;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

/**
 * 主界面的视图
 *
 */
public class KeyguardSlideLayout extends FrameLayout implements KeyEventListener {
    Context context;
    RelativeLayout slideScreen;
    RelativeLayout weatherLayout;
    
    //视图控制类
    private StatusViewController slidePresenter;
    private LocalBroadcastManager broadcastManager;
    
    ConstellationPager constellationPager;
    
    WeatherInfo dataSource;
    ImageView guidanceUpImage;
    ImageView statusImage;
    //声音相关
    SoundPool soundPool;
    /**
     * Stays 0 when the system has no unlock_sound setting, so nothing is loaded into soundPool.
     */
    int soundId = 0;
    int streamId;
    
    private BatteryStatusMonitor statusMonitor;

    
    //视图监听接口
    KeyguardCallback slideCallback;
    
    final boolean isSupported = DeviceFeatures.isHoneycombOrAbove();
    
    private boolean charging = false;
    TextView titleView;
    TextView weatherTempView;
    View weatherImageView;
    float offsetX = 0;
    float offsetY = 0;
    float offsetZ = 0;
    
    ActionReporter statsReporter;

    /**
     * Added to statusMonitor by registerListener and removed by unregisterListener.
     */
    StatusListener slideListener = new BatteryInfoListener(
            this);
    
    ImageView slideImageHolder = null;
    LinearLayout headerLayout = null;
    
    Handler handler;
    ItemCallback cardListener = new CardEventListener(this);
    
    TransformListener cardActionListener = new CardTransformListener(this);

    
    //播放解锁声音
    private final Runnable unlockSoundRunnable = new UnlockSoundRunnable(this);
    
    private DialogHelper dialogHelper;
    
    final Runnable updateRunnable = new SlideUpdateRunnable(this);
    
    private BroadcastReceiver intentReceiver = new SlideBroadcastReceiver(this);
    
    ViewMessageListener viewListener = new SlideViewMessageListener(this);
    
    final Runnable refreshRunnable = new ClockMarginUpdater(this);
    
    
    /**
     * 锁屏通知布局
     */
    RelativeLayout notificationView = null;
    
    /**
     * hasCallNotification and hasMessageNotification mirror which halves of notificationView are
     * showing. Each dismiss listener removes the whole panel only when the other flag is false.
     */
    boolean hasCallNotification = false;
    boolean hasMessageNotification = false;
    
    /**
     * Posted 1500 ms after each onCancel to build, refresh or remove the notification panel.
     */
    Runnable notificationUpdater = new NotificationUpdater(this);
    
    /**
     * releaseHandler sets this to null, after which sendHandlerUpdate does nothing.
     */
    private Handler slideHandler = new SlideMessageHandler(this);
    
    /**
     * Pointer position saved at ACTION_DOWN; onInterceptTouchEvent measures drag distance from it.
     */
    private float downX, downY;
    
    public KeyguardSlideLayout(Context context,
            BatteryStatusMonitor statusMonitor,
            KeyguardCallback callback) {
        super(context);
        this.context = context;
        this.statusMonitor = statusMonitor;
        slideCallback = callback;
        statsReporter = ActionReporter.initStats(this.context.getApplicationContext());
        dialogHelper = new DialogHelper(this.context);
        // The view is not attached to a window during its own constructor, so View.getHandler
        // yields null here. The field is used only as the target given to Message.obtain in
        // onUnlock.
        handler = getHandler();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.slide_main, this, true);
        slideScreen = (RelativeLayout) findViewById(R.id.slide_screen);
        slidePresenter = new StatusViewController(this,
                this.statusMonitor, slideCallback);    
        weatherLayout = (RelativeLayout) findViewById(R.id.slide_weathe_layout);
        weatherTempView = (TextView) findViewById(R.id.slide_weather_temp_arr);
        weatherImageView = findViewById(R.id.slide_weather_image);
        Log.i("KeyguardDemoActivity", "KeyguardLayout 4");
        setFocusable(true);
        setBackgroundColor(Color.TRANSPARENT);
        setFocusableInTouchMode(true);
        // Blocking descendants keeps focus, and with it key events, on this layout rather than its
        // children.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);    
        initSound();
        // new Handler() binds to the constructing thread's Looper, so StartupTasks runs on that
        // thread 500 ms later.
        new Handler().postDelayed(new StartupTasks(this), 500);
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        // Registered on LocalBroadcastManager, so only broadcasts sent through it in this process
        // arrive; onReset unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.baidu.android.keyguard.action.SHOW_KEYGUARD");
        intentFilter.addAction("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
        intentFilter
                .addAction("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE");
        broadcastManager.registerReceiver(intentReceiver, intentFilter);
    }
    
    private void initSound() {
        ContentResolver resolver = context.getContentResolver();
        // One stream on the system stream. The unlock_sound setting string is passed to
        // SoundPool.load as a file path.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        String str = Settings.System.getString(resolver, "unlock_sound");
        if (str != null) {
            soundId = soundPool.load(str, 1);
        }
    }
    
    /**
     * Adds the bottom slide-up arrow and queues a handler update. On early runs it also adds one
     * hint bubble: the slide-up hint until UpdatePrefs reports it shown, then the slide-down hint
     * until that is reported too. After both, no bubble is added. This method only reads those
     * flags.
     */
    final void addGuidance() {
        RelativeLayout.LayoutParams guidanceParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        guidanceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        guidanceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        LayoutInflater inflater = LayoutInflater.from(context);

        LinearLayout guidanceUpLayout = (LinearLayout) inflater.inflate(
                R.layout.slide_move_guidanceup, this, false);

        guidanceUpImage = (ImageView) guidanceUpLayout
                .findViewById(R.id.slide_guidance_up1);

        slideScreen.addView(guidanceUpLayout, guidanceParams);
        
        sendHandlerUpdate();

        if (!UpdatePrefs.isSlideUpGuideShown(context)) {
            guidanceLayout = (RelativeLayout) inflater.inflate(
                    R.layout.slide_guidance, this, false);
            TextView textView = (TextView) guidanceLayout
                    .findViewById(R.id.guidance_title);
            textView.setText(context.getResources().getString(
                    R.string.guidance_slide_up));
            textView.setBackgroundResource(R.drawable.guidance_down_bg);
            RelativeLayout.LayoutParams tmpLayoutParam = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The bubble sits centered above the view with id slideguidanceuplayout,
            // guidance_margin above it.
            tmpLayoutParam.addRule(RelativeLayout.ABOVE,
                    R.id.slideguidanceuplayout);
            tmpLayoutParam.setMargins(0, 0, 0, (int) (context.getResources()
                    .getDimension(R.dimen.guidance_margin)));
            tmpLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            slideScreen.addView(guidanceLayout, tmpLayoutParam);
        } else if (!UpdatePrefs.isSlideDownGuideShown(context)) {
            guidanceLayout = (RelativeLayout) inflater.inflate(
                    R.layout.slide_guidance, this, false);
            TextView textView = (TextView) guidanceLayout
                    .findViewById(R.id.guidance_title);
            textView.setText(context.getResources().getString(
                    R.string.guidance_slide_down));
            textView.setBackgroundResource(R.drawable.guidance_up_bg);
            RelativeLayout.LayoutParams tmpLayoutParam = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tmpLayoutParam.addRule(RelativeLayout.ALIGN_TOP);
            // The slide-down hint goes at the right edge, inset guidance_margin from the top and
            // guidance_slide_up_margin_right from the right.
            int tmpMargin = (int) (context.getResources()
                    .getDimension(R.dimen.guidance_margin));
            tmpLayoutParam.setMargins(0, tmpMargin, (int) (context
                    .getResources().getDimension(
                            R.dimen.guidance_slide_up_margin_right)), 0);
            tmpLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            slideScreen.addView(guidanceLayout, tmpLayoutParam);
        }
    }
    
    /**
     * Returns null when the pager is absent or not visible, or when its current page is not a
     * ConstellationView. enableConstellation and disableConstellation rely on this to do nothing
     * in those cases.
     */
    public ConstellationView getConstellationView() {
        ConstellationView constellationView = null;
        if (constellationPager != null && constellationPager.getVisibility() == View.VISIBLE) {
            View view = constellationPager.getCurrentView();
            if (view != null && view instanceof ConstellationView) {
                constellationView = (ConstellationView) view;
            }
        }
        return constellationView;
    }

    @Override
    public void onKey(int keycode, KeyEvent event) {
    
    }
   
    /**
     * First saves the pager's current page index to UpdatePrefs, then plays the unlock sound on a
     * new thread. It posts ForwardIntentRunnable with zero delay, so the intent is forwarded on a
     * later pass of the view's message queue, not inside this call.
     */
    void startUnlockIntent(Intent intent, boolean fireThrough) {
        if(constellationPager != null)
        {
            int index = constellationPager.getCurrentIndex();
            UpdatePrefs.setLastPageIndex(context, index);
        }
        new Thread( unlockSoundRunnable , "keyguard_thread_unlock_sound")
            .start();
        postDelayed(new ForwardIntentRunnable(this, intent,
                fireThrough), 0);
    }
    
    /**
     * Messages are dropped, not held, while the pager is missing or hidden.
     */
    void dispatchMessage(Message message) {
        if (constellationPager != null && constellationPager.getVisibility() == View.VISIBLE) {
            constellationPager.sendMessage(message);
        }
    }
    
    /**
     * Three checks run in order. With no network, the disconnect dialog shows. With Wi-Fi-only
     * browsing set and no Wi-Fi, the Wi-Fi dialog shows. Otherwise the item opens in the search
     * box app when that is available, or in a browser through openItem. Stats get the label and
     * position, with 0 for the search-box path and 1 for the browser path.
     */
    void handleItemClick (ShortcutItem item, int position) {
        if (!ConnectManager.isNetworkConnected(context)) {
            Dialog dialog = dialogHelper.showNetworkDisconnectedDialog(
                    new NetworkErrorDialogListener(this));
            dialog.show();
            cardListener.onItemEnabled(0, true);
        } else {
            boolean wifiOnly = KeyguardPrefs.isBrowserOnlyWifi(context);
            if (wifiOnly && !LockUtils.isWifiConnected(context)) {
                Dialog dialog = dialogHelper.showOnlyWifiDialog(
                        new MobileDataDialogListener(this));
                dialog.show();
            } else {
                if (PackageUtil.isSearchBoxAvailable(context)) {
                    Intent intent;
                    // A blank tag means the label is searched as text; otherwise the tag is handed
                    // to the search box.
                    if (LockUtils.isBlankOrNull(item.getTag())) {
                        intent = IntentFactory.createSearchIntent(item
                                .getLabel());
                    } else {
                        intent = IntentFactory.createSearchBoxIntent(item.getTag());
                    }
                    // Every type other than Query, including News, is reported as news.
                    if (item.getType() == ItemType.Query) {
                        statsReporter.reportSlideHotWord(item.getLabel(),
                                position, 0);
                    } else {
                        statsReporter.reportSlideNews(item.getLabel(), position,
                                0);
                    }
                    startUnlockIntent(intent, false);
                } else {
                    openItem(item, position);
                }
            }
        }
    }
    
    /**
     * Without a tag, the label is URL-encoded and appended to the configured search URL, then
     * passed through ActiveInfoHelper's buildUrl and buildStatUrl. With a tag, the tag is opened
     * as is. For example, label "a b" appends "a%20b". Unlike handleItemClick, stats are reported
     * after the intent starts.
     */
    public void openItem(ShortcutItem item , int position) {
        Intent intent;
        if (LockUtils.isBlankOrNull(item.getTag())) {
            String url = BrowserUtils.getSearchUrl(context)
                    + Uri.encode(item.getLabel());
            ActiveInfoHelper helper = ActiveInfoHelper
                    .getInstance(context);
            intent = IntentFactory.createBrowserIntent(helper.buildStatUrl(helper
                    .buildUrl(url, true)));
        } else {
            intent = IntentFactory.createBrowserIntent(item.getTag());
        }
        startUnlockIntent(intent, false);
        if (item.getType() == ItemType.Query) {
            statsReporter.reportSlideHotWord(item.getLabel(), position, 1);
        } else {
            statsReporter.reportSlideNews(item.getLabel(), position, 1);
        }
    }

    /**
     * Re-registers what onUnlock unregisters and schedules notificationUpdater for 1500 ms later.
     */
    @Override
    public void onCancel() {
        slidePresenter.register();
        registerListener();
        postDelayed(notificationUpdater, 1500);
    }
    
    @Override
    public void onUnlock() {
        slidePresenter.unregister();
        unregisterListener();
        // Message 3 reaches the constellation pager only when it is visible; see dispatchMessage.
        dispatchMessage(Message.obtain(handler, 3));
        dialogHelper.dismissAll();
    }
    
    /**
     * Final teardown. After this statusMonitor is null, so registerListener and
     * unregisterListener do nothing.
     */
    @Override
    public void onReset() {
        broadcastManager.unregisterReceiver(intentReceiver);
        
        statusMonitor.release();
        statusMonitor = null;
        
        slideCallback = null;
        
        // After releaseHandler, sendHandlerUpdate does nothing; soundPool is unusable once
        // released here.
        releaseHandler();
        soundPool.release();
    
    }
    
    public void removeHeader() {
        if (headerLayout != null) {
            slideScreen.removeView(headerLayout);
            headerLayout = null;
        }
    }

    public void unregisterListener() {    
        if (statusMonitor != null) {
            statusMonitor.removeListener(slideListener);
        }
    }
    
    public void registerListener() {
        if (statusMonitor != null) {
            statusMonitor.addListener(slideListener);
            // The charging state is refreshed each time the listener is registered.
            charging = statusMonitor.isCharging();
        }
    }
    
    
    public RelativeLayout getNotificationView() {
        return notificationView;
    }
    
    /**
     * Undoes disableConstellation: clears the fade, re-enables the view and lets the pager take
     * touches again.
     */
    public void enableConstellation() {
        ConstellationView view = getConstellationView();
        if (view != null) {
            view.setFadeState(false);
            view.setEnabled(true);
            constellationPager.setTouchEnabled(true);
        }
    }
    
    public void disableConstellation() {
        ConstellationView view = getConstellationView();
        if (view != null) {
            view.setFadeState(true);
            view.setEnabled(false);
        StatReporter.report("KeyguardSlideMainLayout",
                "endble:"+view.isEnabled());
            constellationPager.setTouchEnabled(false);
        }
    }

    public void removeGuidance() {
        if(guidanceLayout != null)
        {
            slideScreen.removeView(guidanceLayout);
        }
    }
    
    private RelativeLayout guidanceLayout;
    
    /**
     * Any pending message 0 is dropped before a new one with arg1 and arg2 of 0 is queued.
     */
    public void sendHandlerUpdate() {
        if (slideHandler != null) {
            slideHandler.removeMessages(0); // 清除待处理的消息0
            slideHandler.sendMessage(slideHandler.obtainMessage(0, 0, 0));
        }
    }
    
    /**
     * 释放handler的消息队列
     */
    public void releaseHandler() {
        if (slideHandler != null)
        {
            slideHandler.removeMessages(0);  //清除待处理的消息0
            slideHandler = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 纵向滑动超过阈值时拦截触摸事件
        StatReporter.report("KeyguardSlideMainLayout","onInterceptTouchEvent:" + event.getAction());
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                StatReporter.report("KeyguardSlideMainLayout","onInterceptTouchEvent 1");
                downX = touchX;
                downY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                StatReporter.report("KeyguardSlideMainLayout","onInterceptTouchEvent 2");
                // Example: with a 20 px threshold, moving 50 px down and 10 px across gives 40 >
                // 20 and the gesture is intercepted. Moving 25 down and 10 across gives 15, so it
                // stays with the children.
                final float xDiff = Math.abs(touchX - downX);
                final float yDiff = Math.abs(touchY - downY);
                
                if (yDiff - xDiff > context.getResources()
                        .getDimension(R.dimen.slide_up_down_threshold)) {
                    StatReporter.report("KeyguardSlideMainLayout","onInterceptTouchEvent 3");
                    return true;
                }
                
        }
        // DOWN, UP and moves under the threshold fall through to the inherited handling.
        return super.onInterceptTouchEvent(event);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        StatReporter.report("KeyguardSlideMainLayout",
                "xxx onTouchEvent ");
        return super.onTouchEvent(event);
    }
}
