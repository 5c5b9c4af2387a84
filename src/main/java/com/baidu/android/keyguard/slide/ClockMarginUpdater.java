/*
 * Runnable that stores the clock view's bottom edge as the top margin in the shared cache. Then,
 * if the cache holds any items, it starts a flipper task for the slide layout, so the margin is
 * set before that task begins.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;

class ClockMarginUpdater implements Runnable
{
	final KeyguardSlideLayout slideView;
	
	ClockMarginUpdater(KeyguardSlideLayout slideView)
	{
		this.slideView = slideView;
	}
	
	private void updateClockMargin()
	{
		View clockView = slideView.findViewById(R.id.clock);
		if (clockView != null)
		{
			int clockHeight = clockView.getBottom();
			// The bottom is 0 before the clock is laid out, so the constellation top-margin
			// dimension is used instead.
			if(clockHeight == 0) {
				clockHeight = (int) this.slideView.context.getResources().getDimension(R.dimen.constellation_top_margin);
			}
			KeyguardCache.setTopMargin(clockHeight);
		}
	}

	@Override
	public void run()
	{
		updateClockMargin();
		if (KeyguardCache.size() > 0)
		{
			FlipperViewTask flipperTask = new FlipperViewTask(this.slideView);
			Void[] noParams = new Void[0];
			flipperTask.execute(noParams);
		}
	}
}
