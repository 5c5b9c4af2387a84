/*
 * Background task that reads the query-word list from DataManager and, on the main thread, stores
 * it in the shared cache. If the constellation pager is visible and the cache is non-empty, the
 * pager is refreshed. If the pager does not exist yet, the layout's refresh runnable is posted
 * instead.
 */
package com.baidu.android.keyguard.slide;

import android.view.View;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.async.BackgroundTask;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.utils.LockUtils;

import java.util.List;

class LoadListTask extends BackgroundTask
{
	final KeyguardSlideLayout slideView;
	LoadListTask(KeyguardSlideLayout slideView)
	{
		this.slideView = slideView;
	}

	@Override
	protected Object doInBackground(Object... instruction)
	{
		return loadList((Boolean[])instruction);
	}

	protected List loadList(Boolean... instruction)
	{
		List items = DataManager.getInstance(this.slideView.context).getQueryWords();
		// instruction[0] must be present. When it is true and the list is null or LockUtils
		// reports an update due, the auto-query-update flag is set. The list is returned either
		// way, possibly null.
		if ((instruction[0].booleanValue()) && ((items == null) || (LockUtils.isUpdateDue(this.slideView.context))))
		{
			LockUtils.setAutoQueryUpdate(this.slideView.context, true);
		}
		return items;
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		showResult((List)result);
	}

	protected void showResult(List items)
	{
		KeyguardCache.setItems(items);
		if (this.slideView.constellationPager != null)
		{
			if ((this.slideView.constellationPager.getVisibility() == View.VISIBLE)
					&& (KeyguardCache.size() > 0))
			{
				this.slideView.constellationPager.postRefresh();
			}
		}
		else
		{
			this.slideView.post(slideView.refreshRunnable);
		}
	}
}
