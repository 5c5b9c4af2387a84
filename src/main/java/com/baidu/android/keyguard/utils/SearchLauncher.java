/*
 * Launches intents and searches for the keyguard UI and records each search with ActionReporter.
 * onIntentReceived starts an activity and then adjusts lock-screen views from stored flags.
 * performSearch uses the search box app when it is available and otherwise a browser URL, then
 * reports through reportEntry. The single instance keeps the application context rather than the
 * caller's.
 */
package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.data.QueryWord;
import com.baidu.android.keyguard.panel.HotWordView;
import com.baidu.android.keyguard.panel.PanelManager;

/**
 * 相关intent操作及统计处理
 */
public class SearchLauncher {
	private static SearchLauncher instance;
	private ActionReporter statistics;
	private Context context;
	private DialogHelper dialogHelper;

	/**
	 * The first caller's context fixes the instance; contexts passed later are ignored.
	 */
	public static SearchLauncher getInstance(Context context) {
		if (instance == null) {
			instance = new SearchLauncher(context);
		}
		return instance;
	}

	private SearchLauncher(Context context) {
		this.context = context.getApplicationContext();
		statistics = ActionReporter.getInstance(this.context);
		dialogHelper = new DialogHelper(this.context);
	}

	public void onIntentReceived(Context context, Intent intent,
			boolean isCfPage) {
		if (null == intent)
			return;

		// A panel logo state of 0 means the logo removal and the panel pause below are both
		// skipped.
		int state = KeyguardPrefs.getPanelLogoState(this.context
				.getApplicationContext());

		// The activity starts before any view change, using the caller's context rather than the
		// stored application context.
		LockUtils.startActivitySafely(context, intent);
		if (!isCfPage) {
			// A pending update takes priority: the flag is cleared, the hot word view is rebuilt,
			// and in that case the logo is left in place.
			if (UpdatePrefs.isPendingUpdate(context)) {
				UpdatePrefs.setPendingUpdate(context, false);
				KeyguardCache.hotWordView = new HotWordView(
						context.getApplicationContext());
				KeyguardCache.hotWordView.createView();
			} else if ((KeyguardCache.logoView != null)
					&& state != 0) {
				KeyguardCache.logoView.removeView();
			}
			if (state != 0) {
				PanelManager.paused = true;
			}
		}
	}

	/**
	 * A type of 1 means a hot word and any other value means news. Panel reports drop pos, and
	 * newsType reaches only the star and panel news reports.
	 */
	private void reportEntry(EntryType entry, String word, int type,
			int pos, int searchboard, int newsType) {
		switch (entry) {
		case ENTRY_SLIDE:
			if (type == 1) {
				statistics.reportSlideHotWord(word, pos, searchboard);
			} else {
				statistics.reportSlideNews(word, pos, searchboard);
			}
			break;
		case ENTRY_STAR:
			if (type == 1) {
				statistics.reportStarHotWord(word, pos, searchboard);
			} else {
				statistics.reportStarNews(word, pos, searchboard, newsType);
			}
			break;
		case ENTRY_PANEL:
			if (type == 1) {
				statistics.reportPanelHotWord(word, searchboard);
			} else {
				statistics.reportPanelNews(word, searchboard, newsType);
			}
			break;
		}
	}

	/**
	 * 根据查询内容跳转到搜索框或浏览器，并进行统计
	 * 
	 * @param entry
	 *            入口名称
	 * @param wordItem
	 *            查询词
	 * @param searchboard
	 *            入口位置
	 */
	public void performSearch(EntryType entry, QueryWord wordItem,
			int searchboard) {
		if (PackageUtil.isSearchBoxAvailable(context.getApplicationContext())) {
			StatReporter.report("HotWordBrowser", "Use searchbox, query is "
					+ wordItem.getWord());
			Intent toIntent;
			// A blank URL means a plain keyword search; otherwise the item's own URL opens in the
			// search box.
			if(LockUtils.isBlankOrNull(wordItem.getUrl())){
				toIntent = IntentFactory.createSearchIntent(wordItem
						.getWord());
			}else{
				toIntent = IntentFactory.createSearchBoxIntent(wordItem.getUrl());
			}
			LockUtils.startActivitySafely(context, toIntent);

			// The searchboard value goes into reportEntry's pos slot and 0 into its searchboard
			// slot; the browser branch passes 1 there instead, so the two paths report differently
			// in that argument.
			reportEntry(entry, wordItem.getWord(),
					wordItem.getQueryType(), searchboard, 0,
					wordItem.getNewsType());
		} else {
			Intent intentExt = null;
			if(LockUtils.isBlankOrNull(wordItem.getUrl())){
				// Example: the word "a b" is encoded as "a%20b" and appended to the configured
				// search URL, after which ActiveInfoHelper adds its parameters.
				String url = BrowserUtils.getSearchUrl(context)
						+ Uri.encode(wordItem.getWord());
	
				ActiveInfoHelper helper = ActiveInfoHelper.getInstance(context);
				url = helper.buildUrl(url, true);
				url = helper.buildStatUrl(url);
	
				intentExt = IntentFactory.createBrowserIntent(url);
			}else{
				intentExt = IntentFactory.createBrowserIntent(wordItem.getUrl());
			}
			LockUtils.startActivitySafely(context, intentExt);
			reportEntry(entry, wordItem.getWord(),
					wordItem.getQueryType(), searchboard, 1,
					wordItem.getNewsType());
		}
	}
}
