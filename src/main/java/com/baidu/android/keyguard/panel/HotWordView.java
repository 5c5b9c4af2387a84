/*
 * Floating panel that lists hotwords in a system alert window. createView inflates the layout,
 * sets full-screen window parameters and wires the listeners, then either starts a background load
 * or shows the cached list at once. showList builds the adapter and calls addViewToWindow, which
 * adds the window, plays an enter animation from KeyguardCache's panel origin and registers for
 * refresh-complete broadcasts. Data arrives through HotwordLoader on a worker thread and then
 * DataHandler, and RefreshReceiver reloads after an update. exitPanel animates back toward the
 * origin before ExitAnimationListener calls destroyView, which removes the window and unregisters
 * the receiver. KeyguardCache holds the shared item list, the channel to preselect, the origin
 * coordinates and the current panel reference.
 */
package com.baidu.android.keyguard.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.data.QueryWord;
import com.baidu.android.keyguard.ui.widget.RotateProgressBar;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.List;

public class HotWordView {


	/**
	 * Package-visible so the listener, loader and handler classes can reach it.
	 */
	Context context;

	private ImageView exitButton;
	private LinearLayout panelLayout;
	private ImageView updateButton;
	private RotateProgressBar updateProgress;
	private ImageView lockButton;
	private ImageView settingButton;
	private ListView hotwordList;

	RelativeLayout rootLayout;

	/**
	 * The panel's copy of the cached items, replaced on every load; the adapter is given this
	 * list.
	 */
	List<QueryWord> hotwords;
	HotWordAdapter adapter;

	private LocalBroadcastManager broadcastManager;
	
	private WindowManager windowManager = null;
    private RelativeLayout panelView = null;
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	/**
	 * Set by the update button and cleared by DataHandler; while it is set, a finished load
	 * updates the existing adapter instead of calling showList.
	 */
	boolean refreshPending = false;

	private int maxRetries = 5;

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so this object
	 * must be created on a thread that has one for load results to be delivered there.
	 */
	Handler dataHandler = new DataHandler(this);

	Handler retryHandler = new RetryHandler(this);

	/**
	 * Registered in addViewToWindow and unregistered in destroyView; the same instance is used
	 * both times so the unregister matches.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	public HotWordView(Context context) {
		this.context = context;
	}
	/**
	 * Linear scan comparing each word with channel; every match moves the selection, so with
	 * duplicates the last matching index wins. A null list or channel leaves the selection as it
	 * was, and adapter must already exist, as showList ensures.
	 */
	private void selectHotword(String channel) {
		if (hotwords != null && channel != null) {
			for (int i = 0; i < hotwords.size(); i++) {
				if (((QueryWord) hotwords.get(i)).getWord().equals(channel)) {
					adapter.setSelectedPosition(i);
					hotwordList.setSelection(i);
				}
			}
		}
	}
	/**
	 * Order matters: the adapter and items are set before selectHotword moves the selection, and
	 * the listeners are attached before the window is added. Each call builds a new adapter,
	 * resets the update button and reports that the panel was shown.
	 */
	final void showList() {
		adapter = new HotWordAdapter(context);
		hotwords = KeyguardCache.deepCopy();
		adapter.setItems(hotwords);
		hotwordList.setAdapter(adapter);
		selectHotword(KeyguardCache.channel);
		hotwordList.setOnItemClickListener(new HotWordItemClickListener(this));
		hotwordList.setOnItemSelectedListener(new ItemSelectedListener(this));
		addViewToWindow();
		showUpdateButton();
		ActionReporter.getInstance(context).reportPanelShow();
	}

	final void loadHotwords() {
		// Each call starts a new thread; the result comes back through dataHandler, so list and
		// window work happens on the handler's thread.
		new Thread(new HotwordLoader(this)).start();
	}
	/**
	 * Scales the panel to zero while moving it toward (panelOriginX, panelOriginY) over 300 ms;
	 * the window is removed only in the listener's onAnimationEnd. The background is cleared and
	 * the root view disabled right away, and the guidance flag is recorded as shown.
	 */
	final void exitPanel(){

		AnimationSet exitSet = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(1f, 0f,
				1f, 0f);
		exitSet.setAnimationListener(new ExitAnimationListener(this));
		exitSet.addAnimation(scale);
		TranslateAnimation exitTranslate = new TranslateAnimation(0,
				KeyguardCache.panelOriginX, 0, KeyguardCache.panelOriginY);
		exitSet.addAnimation(exitTranslate);
		exitSet.setDuration(300);
		exitSet.setInterpolator(new AccelerateInterpolator());
		panelLayout.startAnimation(exitSet);
		rootLayout.setBackgroundDrawable(null);
		panelView.setEnabled(false);
		UpdatePrefs.setGuidanceShown(context, true);
	}

	/**
	 * Adds up to two guidance bubbles to rootLayout, each only when its preference says it has not
	 * been shown yet: a user hint centred above panel_layout, and a lock hint below it aligned to
	 * its right edge. Needs createView first so rootLayout exists; this method does not mark
	 * either hint as shown.
	 */
	final void addGuidanceViews() {
		if (!UpdatePrefs.isPanelUserGuideShown(context)) {
			RelativeLayout userGuidanceView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.slide_guidance, null);
			TextView guideUser = (TextView) userGuidanceView.findViewById(R.id.guidance_title);
			guideUser.setText(context.getResources().getString(R.string.guidance_panel_user));
			guideUser.setBackgroundResource(R.drawable.guidance_down_bg);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ABOVE, R.id.panel_layout);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.guidance_margin));
			rootLayout.addView(userGuidanceView, params);

		}
		if (!UpdatePrefs.isPanelLockGuideShown(context)) {
			RelativeLayout lockGuidanceView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.slide_guidance, null);
			TextView guideLock = (TextView) lockGuidanceView.findViewById(R.id.guidance_title);
			guideLock.setText(context.getResources().getString(R.string.guidance_panel_lock));
			guideLock.setBackgroundResource(R.drawable.guidance_up_bg);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.panel_layout);
			params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.panel_layout);
			rootLayout.addView(lockGuidanceView, params);
		}
    }

	/**
	 * Called from showList and when RefreshReceiver sees a refresh finish, putting the button back
	 * in its idle state.
	 */
	final void showUpdateButton() {
		updateButton.setVisibility(View.VISIBLE);
		updateButton.setClickable(true);
		updateProgress.setVisibility(View.GONE);
	}

	/**
	 * The button is made unclickable while the spinner shows, so a second refresh cannot be
	 * requested from it.
	 */
	final void showUpdateProgress() {
		updateButton.setVisibility(View.GONE);
		updateButton.setClickable(false);
		updateProgress.setVisibility(View.VISIBLE);
	}

    /**
     * Must run before the other methods, since it creates the views and fetches the WindowManager
     * they use. It ends by either starting a load, whose result later reaches showList through
     * DataHandler, or calling showList at once when items are cached.
     */
    public void createView() {
    	panelView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_hotword, null);

        exitButton = (ImageView) panelView.findViewById(R.id.hotword_panel_exit);

		hotwordList = (ListView) panelView.findViewById(R.id.hotword_list);
		updateButton = (ImageView) panelView.findViewById(R.id.hotword_update);
		updateProgress = (RotateProgressBar) panelView.findViewById(R.id.hotword_update_progress);
		lockButton = (ImageView) panelView.findViewById(R.id.hotword_lock);
		settingButton = (ImageView) panelView.findViewById(R.id.hotword_setting);
		panelLayout = (LinearLayout) panelView.findViewById(R.id.panel_layout);
		rootLayout = (RelativeLayout) panelView.findViewById(R.id.hotword_panel_layout);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// TYPE_SYSTEM_ALERT draws the panel above other windows and needs the system alert window
		// permission; MATCH_PARENT on both axes makes it cover the screen.
		windowParams.type =WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.gravity = Gravity.CENTER;
		windowParams.x = 0;
        windowParams.y = 0;
		windowParams.width =WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		exitButton.setOnClickListener(new ExitClickListener(this));
		updateButton.setOnClickListener(new UpdateClickListener(this));
		lockButton.setOnClickListener(new HotWordStartClickListener(this));
		settingButton.setOnClickListener(new HotWordCloseClickListener(this));
		panelView.setOnClickListener(new HotWordRetryClickListener(this));
    	hotwordList.setOnKeyListener(new HotWordKeyListener(this));
		panelLayout.setOnTouchListener(new HotWordTouchListener(this));
		if (KeyguardCache.getItems() == null){
			loadHotwords();
		}else{
			showList();
		}
    }
    // Adds the panel to the window with an enter animation
	public void addViewToWindow() {
		// Both are null before createView and after destroyView; in that case nothing is added and
		// no receiver is registered.
		if (windowManager != null && panelView != null) {
			StatReporter.report("HotWordView", "addHotWordView");
			windowManager.addView(panelView, windowParams);

			AnimationSet enterSet = new AnimationSet(true);
			ScaleAnimation enterScale = new ScaleAnimation(0f, 1f, 0f, 1f);
			enterSet.addAnimation(enterScale);
			TranslateAnimation enterTranslate = new TranslateAnimation(KeyguardCache.panelOriginX,
					0, KeyguardCache.panelOriginY, 0);
			enterSet.addAnimation(enterTranslate);
			enterSet.setDuration(300);
			// The start transform is applied before the animation runs, and with fill-after off
			// the panel returns to its normal layout once it ends.
			enterSet.setFillBefore(true);
			enterSet.setFillAfter(false);
			enterSet.setInterpolator(new AccelerateInterpolator());
			enterSet.setAnimationListener(new HotWordAnimationListener(this));
			panelLayout.startAnimation(enterSet);
			

			// register receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
			broadcastManager = LocalBroadcastManager.getInstance(context);
			// The receiver is local-only, so refresh results must be sent through the same
			// LocalBroadcastManager instance.
			broadcastManager.registerReceiver(refreshReceiver, filter);
		}
	}

	public final void destroyView() {
		StatReporter.report("HotWordView", "DestroyLogoView");
		// A second call finds windowManager null and does nothing, so the receiver is unregistered
		// only once; clearing KeyguardCache.hotWordView drops the cache's reference to this panel.
		if (windowManager != null && panelView != null) {
			windowManager.removeView(panelView);
			windowManager = null;
			KeyguardCache.hotWordView = null;
			panelView = null;
			// unregister receiver
			broadcastManager.unregisterReceiver(refreshReceiver);
		}
	}

}
