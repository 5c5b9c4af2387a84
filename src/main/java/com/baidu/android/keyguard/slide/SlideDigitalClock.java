/*
 * Custom layout that draws the time with four digit images. onFinishInflate finds the images,
 * creates the calendar and picks 24- or 12-hour mode, so it must run before updateTime. Attaching
 * to a window registers a receiver for minute ticks and time or zone changes and draws once;
 * detaching unregisters it. A single-digit hour hides the tens image, 12-hour mode shows hour 0 as
 * 12, and minutes always show two digits.
 */
package com.baidu.android.keyguard.slide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.keyguard.R;

import java.util.Calendar;

public class SlideDigitalClock extends RelativeLayout
{
	/**
	 * Reused for every update and set to the current time at the start of updateTime.
	 */
	Calendar calendar;

	/**
	 * Assigned only in updateTimeFormat, which runs from onFinishInflate.
	 */
	private String timeFormat;

	private ImageView hourTens;

	private ImageView hourOnes;

	private ImageView minuteTens;

	private ImageView minuteOnes;

	/** Used for getting correct time with time or timezone changing. */
	private BroadcastReceiver timeReceiver;

	/** Attached to window. */
	private int attachedCount = 0;

	final Handler handler = new Handler();

	public SlideDigitalClock(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void updateTimeFormat()
	{
		boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
		timeFormat = is24HourFormat ? "kk:mm" : "h:mm";
	}

	/** Update time. */
	public void updateTime()
	{
		calendar.setTimeInMillis(System.currentTimeMillis());

		// The identity comparison holds because timeFormat is only ever one of two literals, and
		// equal literals are the same interned object.
		if (timeFormat == "kk:mm")
		{
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// For example, 14 gives tens 1 and ones 4, while 7 hides the tens image and shows ones
			// 7.
			if (hour > 9)
			{
				setDigitImage(hourTens, hour / 10);
				setDigitImage(hourOnes, hour % 10);
				hourTens.setVisibility(View.VISIBLE);
			}
			else
			{
				hourTens.setVisibility(View.GONE);
				setDigitImage(hourOnes, hour);
			}
		}
		else
		{
			// Calendar.HOUR runs from 0 to 11, so noon and midnight arrive as 0 and are drawn as
			// 12, and the next branch covers only 10 and 11.
			int hour = calendar.get(Calendar.HOUR);
			if (hour == 0)
			{
				setDigitImage(hourTens, 1);
				setDigitImage(hourOnes, 2);
				hourTens.setVisibility(View.VISIBLE);
			}
			else if (hour > 9)
			{
				setDigitImage(hourTens, hour / 10);
				setDigitImage(hourOnes, hour % 10);
				hourTens.setVisibility(View.VISIBLE);
			}
			else
			{
				hourTens.setVisibility(View.GONE);
				setDigitImage(hourOnes, hour);
			}
		}

		int minute = calendar.get(Calendar.MINUTE);
		// Minutes are zero-padded, e.g. 5 is drawn as 0 then 5, and 42 as 4 then 2.
		if (minute > 9)
		{
			setDigitImage(minuteTens, minute / 10);
			setDigitImage(minuteOnes, minute % 10);
		}
		else
		{
			setDigitImage(minuteTens, 0);
			setDigitImage(minuteOnes, minute);
		}
	}

	/**
	 * A digit outside 0–9 matches no case and leaves the image unchanged.
	 */
	private void setDigitImage(ImageView digitIv, int digitId)
	{
		switch (digitId)
		{
			case 0:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_0);
				break;
			case 1:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_1);
				break;
			case 2:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_2);
				break;
			case 3:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_3);
				break;
			case 4:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_4);
				break;
			case 5:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_5);
				break;
			case 6:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_6);
				break;
			case 7:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_7);
				break;
			case 8:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_8);
				break;
			case 9:
				digitIv.setBackgroundResource(com.baidu.android.keyguard.R.drawable.digital_9);
				break;
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		attachedCount++;

		// The null check keeps a repeated attach from registering a second receiver.
		if (timeReceiver == null)
		{
			timeReceiver = new TimeZoneReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			getContext().registerReceiver(timeReceiver, filter);
		}

		updateTime();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		attachedCount--;

		// The receiver is unregistered and cleared, so the next attach registers a fresh one.
		if (timeReceiver != null)
			getContext().unregisterReceiver(timeReceiver);
		timeReceiver = null;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		hourTens = (ImageView) findViewById(R.id.digital_hour_1);
		hourOnes = (ImageView) findViewById(R.id.digital_hour_2);
		minuteTens = (ImageView) findViewById(R.id.digital_mimute_1);
		minuteOnes = (ImageView) findViewById(R.id.digital_mimute_2);

		// Created here, so calling updateTime before inflation finishes would meet a null calendar
		// and null images.
		calendar = Calendar.getInstance();

		updateTimeFormat();
	}
}
