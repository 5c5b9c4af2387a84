/*
 * Lock-screen activity that shows above the system keyguard, asks it to dismiss, and hosts the
 * slide layout inside a slide control view dragged to unlock. onCreate sets the theme, window
 * flags, cached screen size, wallpaper and touch listeners, and defers further view setup by 500
 * ms. onResume and onPause register and unregister the proximity sensor and swap the screen
 * timeout. In sensor mode 2, a near reading turns any touch into a toast plus a call to the
 * layout's onUnlock. Volume keys keep their default handling, while HOME and other keys are
 * consumed.
 */
package com.baidu.android.keyguard.slide;

import android.app.WallpaperManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Toast;

import com.baidu.android.keyguard.BaseActivity;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ResourceIdTables;
import com.baidu.android.keyguard.async.DeviceFeatures;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.slideview.SlideControlView;
import com.baidu.android.keyguard.slideview.SlidePosition;
import com.baidu.android.keyguard.ui.BatteryStatusMonitor;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.io.File;

public class KeyguardSlideActivity extends BaseActivity {
	private static final String TAG = "KeyguardSlideActivity";
	WeatherView weatherView;
	KeyguardSlideLayout slideV;
	SlideControlView slideControlView;
	float downX;
	float slideStartY = -1;
	float slideStartX = -1;

	float fromX;
	float fromY;
	float deltaX;
	float deltaY;
	float lastDeltaY;

	/** Proximity distance below which the phone counts as near. */
	float threshold;

	/**
	 * <p>
	 * Swallows the HOME key.
	 * </p>
	 * 
	 * @return True if we consumed the event, false otherwise.
	 * 
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		StatReporter.report(TAG, "dispatchKeyEvent");
		if (e.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.dispatchKeyEvent(e);
		}
	}

	/**
	 * <p>
	 * Dispatch incoming touch events.
	 * </p>
	 * 
	 * @return True if we consumed the event, false otherwise.
	 * 
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Starts true, so the event counts as consumed whenever the proximity branch runs or the
		// gesture detector takes it.
		boolean result = true;
		StatReporter.report(TAG, "dispatchTouchEvent");
		// isNear is only changed by the sensor listener registered in onResume, so without a
		// proximity sensor it stays false and this branch never runs.
		if (mSensorMode == 2 && isNear) {
			if (mEmergencyToast != null) {
				mEmergencyToast.show();
			}
			if (slideV != null) {
				slideV.onUnlock();
			}
		} else if (!mGestureDetector.onTouchEvent(ev)) {
			// An IllegalArgumentException from normal view dispatch is caught, and the event is
			// reported as not consumed.
			try {
				result = super.dispatchTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	@Override
	public void onAttachedToWindow() {
		StatReporter.report(TAG, "onAttachedToWindow");
		super.onAttachedToWindow();
	}

	/**
	 * <p>
	 * Ignore the back key.
	 * </p>
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		StatReporter.report(TAG, "onBackPressed");
	}

	/**
	 * <p>
	 * We instantiate widgets and store references to them.
	 * </p>
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the window is built with it.
		if (LockUtils.isWallpaperTheme(this)) {
			setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
		} else {
			setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		}
		super.onCreate(savedInstanceState);
		StatReporter.report(TAG, "onCreate  begin");

		if (KeyguardPrefs.isFullScreen(this)) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		/* Dismiss the system keyguard. */
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		/* Show above the lock screen. */
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		this.mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Mode 2 enables the proximity guard below; mode 1 is checked in onWindowFocusChanged.
		this.mSensorMode = KeyguardPrefs.getLockStatusbar(this.getApplicationContext());
	
		if (mSensorMode == 2)
		{
			this.mProximitySensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			// Without a proximity sensor, threshold stays 0, the toast stays null and nothing is
			// registered in onResume.
			if (mProximitySensor != null)
			{
				// Near means below half the sensor's maximum range, e.g. a range of 5 makes any
				// reading under 2.5 count as near.
				this.threshold = 0.5F * mProximitySensor.getMaximumRange();
				this.mEmergencyToast = Toast.makeText(this, R.string.toast_too_close, Toast.LENGTH_SHORT);
			}
		}
		
		DisplayMetrics dm  = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);    
		// Cached before the layout is built; animateSlideUnlock later divides by screenHeight.
		KeyguardCache.screenHeight = dm.heightPixels;
		KeyguardCache.screenWidth = dm.widthPixels;
		
		slideV = new KeyguardSlideLayout(this, new BatteryStatusMonitor(this), slideListener);
		StatReporter.report("SlideAdapter", "mWindowheight:"
				+ KeyguardCache.screenHeight);
		final AbsListView.LayoutParams cellParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		/* Set the layout params to this view. */
		slideV.setLayoutParams(cellParams);
        
		Handler handler = new Handler();
		// The rest of the view setup is posted to this thread's handler and runs 500 ms later
		// through ViewSetupRunnable.
		handler.postDelayed(new ViewSetupRunnable(this), 500);

		slideControlView = SlideControlView.create(this, 0, SlidePosition.TOP);
		slideControlView.setSlideMode(2);
		slideControlView.setContent(slideV);
		// loadWallpaper may set slideControlView's background directly, so the control view must
		// already exist here.
		mWallpaperIndex = UpdatePrefs
				.getDefaultTemplateWallpaper(this);
		loadWallpaper(mWallpaperIndex);
		slideControlView.setSlideTouchListener(new SlideTouchListener(this));
		slideControlView.setAutoScroll(false);
		slideControlView.setSlideStateListener(new SlideStateListener(this));
		// This detector is fed every touch in dispatchTouchEvent before normal dispatch.
		mGestureDetector = new GestureDetector(new SlideGestureListener(this));
		slideV.setLongClickable(true);
		slideV.setOnTouchListener(new KeyguardSlideTouchListener(this));
		if (KeyguardCache.hotWordView != null) {
			KeyguardCache.hotWordView.destroyView();
		}
		StatReporter.report(TAG, "onCreate  end");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (slideV != null) {
			slideV.onReset();
		}
	}

	/**
	 * <p>
	 * Ignore volume key presses.
	 * </p>
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		StatReporter.report(TAG, "onKeyDown");
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			// Returning false gives volume keys their default handling; true swallows every other
			// key.
			return false;
		}
		return true;
	}

	/**
	 * <p>
	 * Ignore volume key presses.
	 * </p>
	 * 
	 * @see android.app.Activity#onKeyLongPress(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		StatReporter.report(TAG, "onKeyLongPress");
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			return false;
		}
		return true;
	}

	/**
	 * <p>
	 * Never consumes repeated key events.
	 * </p>
	 * 
	 * @see android.app.Activity#onKeyMultiple(int, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount,
			KeyEvent event) {
		StatReporter.report(TAG, "onKeyMultiple");
		return false;
	}

	/**
	 * <p>
	 * Ignore volume key presses.
	 * </p>
	 * 
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		StatReporter.report(TAG, "onKeyUp");
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			return false;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatReporter.report(TAG, "onPause");
		/* Restore timeout when pause. */
		restoreTimeout();
		// Unregistered here to mirror the registration in onResume under the same condition.
		if (mSensorMode == 2 && mProximitySensor != null) {
			mSensorManager.unregisterListener(mSensorListener, mProximitySensor);
		}

		if (slideV != null) {
			slideV.onUnlock();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatReporter.report(TAG, "onResume");

		if (slideV != null) {
			slideV.onCancel();
		}
		if (slideControlView != null && slideControlView.getState() == 8) {
			slideControlView.reset();
		}
		if (mSensorMode == 2 && mProximitySensor != null) {
			mSensorManager.registerListener(mSensorListener, mProximitySensor,
					SensorManager.SENSOR_DELAY_UI);
		}
		updateScreenTimeout();
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatReporter.report(TAG, "onStart");
		// The foreground flag is true from onStart until onStop clears it.
		UpdatePrefs.setForeground(getApplicationContext(), true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UpdatePrefs.setForeground(getApplicationContext(), false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		StatReporter.report(TAG, "xxx onTouchEvent ");
		return super.onTouchEvent(ev);
	}

	/**
	 * <p>
	 * Closes system dialogs when focus is lost while locked.
	 * </p>
	 * 
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		StatReporter.report(TAG, "onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);

		// In mode 1, or while the phone is near, losing focus sends a close-system-dialogs
		// broadcast so panels opened over the lock screen are dismissed.
		if ((mSensorMode == 1)
				|| isNear) {
			if (!hasFocus) {
				Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				intent.putExtra("reason", "globalactions");
				// 关闭系统通知栏控件
				sendBroadcast(intent);
			}
			if (isNear && mEmergencyToast != null) {
				mEmergencyToast.show();
			}
		}
	}

	
	/** Wallpaper index. */
	private int mWallpaperIndex;

	/** The sensor mode. */
	private int mSensorMode = 0;

	/** True when phone stays close. */
	boolean isNear = false;

	/** True from Honeycomb on, where views can be moved by setY. */
	final boolean honeycombOrAbove = DeviceFeatures.isHoneycombOrAbove();

	/**
	 * Created with the activity, so the same listener instance is registered in onResume and
	 * unregistered in onPause.
	 */
	private SensorEventListener mSensorListener = new SlideSensorListener(this);

	private SensorManager mSensorManager;
	private Sensor mProximitySensor;
	private GestureDetector mGestureDetector;
	private Toast mEmergencyToast;
	
	/** Callback handed to the slide layout. */
	SlideActivityCallback slideListener = new SlideActivityCallback(this);

	/**
	 * Slides the control view up by distance, with 700 ms per screen height. The ratio is cast to
	 * long before it is multiplied, e.g. distance = 2 × screenHeight gives 1400 ms. fillAfter
	 * keeps the view at its end position, SlideAnimationListener receives the animation's end, and
	 * the layout is disabled so it takes no further input.
	 */
	void animateSlideUnlock(float distance) {
		StatReporter.report("KeyguardSlideActivity", "SlideUnLock toYDelta:" + distance);		
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -distance);
		animation.setAnimationListener(new SlideAnimationListener(this));
		animation.setDuration(700L * (long)(distance / KeyguardCache.screenHeight));
		animation.setFillAfter(true);
		animation.setFillBefore(false);
		slideControlView.startAnimation(animation);
		ActionReporter.getInstance(this).reportSlideUnlock();
		slideV.setEnabled(false);
	}

	/**
	 * An index past the built-in table first tries a user crop file: BASE_INDEX selects the local
	 * crop and any other index the online crop. If that file is missing, or the index is 0 or
	 * less, the system wallpaper is used. Otherwise the built-in picture at that index is loaded.
	 */
	private void loadWallpaper(int index)
	{
		if (index >= ResourceIdTables.pictureResIds.length)
		{
			File file;
			if (index == ImageCropHelper.BASE_INDEX)
				file = ImageCropHelper.getSlideUserCropFile(this);
			else
				file = ImageCropHelper.getSlideUserOnlineCropFile(this);
			if (file.exists())
			{
				// The file and resource loads are posted to the main-thread handler, so they run
				// after onCreate returns.
				Handler fileHandler = new Handler();
				fileHandler.post(new BackgroundFileRunnable(this, file));
				return;
			}
		}
		
		if ((index <= 0) || (index >= ResourceIdTables.pictureResIds.length))
        {
          Log.d("KeyguardSlideActivity", "Use system wallpaper w:" + getWallpaperDesiredMinimumWidth());
          Log.d("KeyguardSlideActivity", "Use system wallpaper h:" + getWallpaperDesiredMinimumHeight());
          this.slideControlView.setBackgroundDrawable(WallpaperManager.getInstance(this).getFastDrawable());
          return;
        }
      Handler resourceHandler = new Handler();
      resourceHandler.post(new BackgroundResourceRunnable(this, index));
	}

	private void restoreTimeout() {
		int i = UpdatePrefs.getDefaultTimeout(getApplicationContext());
		UpdatePrefs.setSystemTimeout(getApplicationContext(), i);
	}

	
	/**
	 * Saves a usable timeout as the default, then sets the system timeout to 10 seconds. A system
	 * value of 10000 or less is never saved. The code falls back to the stored default, then to
	 * 30000. For example, system 10000 and default 0 save 30000, which restoreTimeout later writes
	 * back.
	 */
	private void updateScreenTimeout() {
		int timeout = UpdatePrefs.getSystemTimeout(getApplicationContext(), 0);

		if (timeout <= 10000) {
			timeout = UpdatePrefs.getDefaultTimeout(getApplicationContext());

			if (timeout <= 10000) {
				timeout = 30000;
			}
		}
		UpdatePrefs.setDefaultTimeout(getApplicationContext(), timeout);
		UpdatePrefs.setSystemTimeout(getApplicationContext(),
				10000);
	}

	
}
