/*
 * Runnable that starts the weather task, starts the query-word list task only when hot words are
 * enabled in preferences, and then adds guidance to the slide layout.
 */
package com.baidu.android.keyguard.slide;

import com.baidu.android.keyguard.utils.KeyguardPrefs;

class StartupTasks implements Runnable
{
	final KeyguardSlideLayout slideView;
	
	StartupTasks(KeyguardSlideLayout slideView)
	{
		this.slideView = slideView;
	}
	
	@Override
	public void run()
	{
		final Boolean defaultParam = Boolean.valueOf(true);
		WeatherTask weatherTask = new WeatherTask(this.slideView);
		// Both tasks get true as their single argument, which lets LoadListTask set the
		// auto-update flag.
		Boolean[] args = new Boolean[] { defaultParam };
		weatherTask.execute(args);
		if (KeyguardPrefs.isShowHotword(this.slideView.context))
		{
			LoadListTask loadListTask = new LoadListTask(this.slideView);
			Boolean[] loadArgs = new Boolean[] { defaultParam };
			loadListTask.execute(loadArgs);
		}
		this.slideView.addGuidance();
	}
}
