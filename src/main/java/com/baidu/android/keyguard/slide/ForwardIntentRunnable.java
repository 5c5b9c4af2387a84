/*
 * Runnable that hands its intent and force flag to the slide layout's unlock callback when run,
 * doing nothing if no callback is set at that moment.
 */
package com.baidu.android.keyguard.slide;

import android.content.Intent;

class ForwardIntentRunnable implements Runnable
{
	final KeyguardSlideLayout slideView;
	final Intent intent;
	final boolean force;

	ForwardIntentRunnable(KeyguardSlideLayout slideView, Intent intent, boolean force)
	{
		this.slideView = slideView;
		this.intent = intent;
		this.force = force;
	}
	
	@Override
	public void run() 
	{
		if (slideView.slideCallback != null)
		{
			slideView.slideCallback.onUnlock(intent, force);
		}
	}
};
