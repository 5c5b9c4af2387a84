/*
 * Builds the lists of app shortcuts that the lock screen offers: recent tasks as AppEntry items,
 * and installed non-system apps, a fixed default set and the three configured slots as IconEntry
 * items. Icon entries share one layout. Positions 1 to 3 mark built-in targets with resource icons
 * and labels, and the other positions mark apps or system targets. The title, when set, holds a
 * package name, and url holds the display label rather than a web address. findSystemApp and the
 * two fill helpers serve getDefaultShortcuts and getSlotShortcuts, and every list is built fresh
 * on each call.
 */
package com.baidu.android.keyguard.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.baidu.android.keyguard.KeyguardSettingActivity;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ResourceIdTables;
import com.baidu.android.keyguard.data.AppEntry;
import com.baidu.android.keyguard.data.IconEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * 快捷图标助手类
 * 
 */
public class ShortcutUtils {
	/**
	 * Returns the first of the intent's matches whose ApplicationInfo carries FLAG_SYSTEM, or null
	 * when none does. The try wraps the whole loop, so a NameNotFoundException for any match ends
	 * the search; it can only come before a match, so the result is then null.
	 */
	private static ApplicationInfo findSystemApp(PackageManager pm, Intent intent) {
		ApplicationInfo info = null;
		try {
			// localList保存相应Intent的应用信息，取其中第一个系统应用
			List<ResolveInfo> localList = pm.queryIntentActivities(intent,
					PackageManager.GET_SIGNATURES);
			if (null != localList) {
				for (ResolveInfo resolveInfo : localList) {
					StatReporter.report("NativeApp",
							"music packageName:" + resolveInfo.activityInfo.packageName);
					StatReporter.report("NativeApp",
							"music resolvePackageName:" + resolveInfo.resolvePackageName);
					ApplicationInfo app = pm.getApplicationInfo(
							resolveInfo.activityInfo.packageName,
							PackageManager.GET_SIGNATURES);
					// Example: an app installed by the user lacks the FLAG_SYSTEM bit, so flags &
					// FLAG_SYSTEM is 0 and the app is passed over.
					if ((null != app) && ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0)) {
						info = app;
						StatReporter.report("NativeApp",
								"sys packageName:" + resolveInfo.activityInfo.packageName);
						break;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Fills an app slot. The position argument is not used and the entry gets position 0; the
	 * title is the stored package name and url is its label from PackageUtil. The slot index picks
	 * one of three file icons, and index 1 or any other value leaves the icon unset.
	 */
	private static IconEntry fillShortcut(Context context, IconEntry shortcut, int position,
			String target, int index) {
		shortcut.setPosition(0);
		shortcut.setTitle(target);
		shortcut.setUrl(PackageUtil.getAppLabel(context, target));
		switch (index) {
			case 0:
				shortcut.setIcon(LockUtils.loadDrawableFromFile(context, LockUtils.ICON_STYLE_A));
				break;
			case 2:
				shortcut.setIcon(LockUtils.loadDrawableFromFile(context, LockUtils.ICON_STYLE_B));
				break;
			case 3:
				shortcut.setIcon(LockUtils.loadDrawableFromFile(context, LockUtils.ICON_STYLE_C));
				break;
		}
		return shortcut;
	}

	/**
	 * Built-in targets at positions 1 to 3 take iconResIds[position - 1], and other positions use
	 * the slot's file icon. The label is always read from labelResIds[position - 1], so position
	 * must lie between 1 and labelResIds.length or the array access throws. Example: position 2
	 * gives iconResIds[1] and labelResIds[1]; position 5 gives a file icon and labelResIds[4].
	 */
	private static IconEntry fillShortcutWithIcon(Context context, IconEntry shortcut, int position,
			int[] iconResIds, int[] labelResIds,
			String target, int index) {
		shortcut.setPosition(position);
		if (position != 1 && position != 2 && position != 3) {
			switch (index) {
				case 0:
					shortcut.setIcon(LockUtils.loadDrawableFromFile(context, LockUtils.ICON_STYLE_A));
					break;
				case 2:
					shortcut.setIcon(LockUtils.loadDrawableFromFile(context, LockUtils.ICON_STYLE_B));
					break;
				case 3:
					shortcut.setIcon(LockUtils.loadDrawableFromFile(context, LockUtils.ICON_STYLE_C));
					break;
			}
		} else {
			shortcut.setIcon(context.getResources().getDrawable(iconResIds[position - 1]));
		}
		shortcut.setUrl(context.getResources().getString(labelResIds[position - 1]));
		shortcut.setTitle(target);
		return shortcut;
	}

	/**
	 * Walks up to 20 recent tasks, skipping those the system marks unavailable, and returns
	 * AppEntry items for the tasks that can be relaunched. Home-screen tasks of other packages are
	 * dropped, and this app's settings screen becomes a fixed settings entry. Any other task is
	 * kept only when its base activity is one of its package's launcher activities and the package
	 * has a launch intent.
	 */
	public static List getRecentApps(Context context) {
		ActivityManager activityManager = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		PackageManager packageManager = context.getPackageManager();
		ArrayList result = new ArrayList();

		List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(20,
				ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		if (recentTasks != null) {
			String packageName = context.getPackageName();
			Iterator<ActivityManager.RecentTaskInfo> taskItr = recentTasks.iterator();
			while (taskItr.hasNext()) {
				ActivityManager.RecentTaskInfo task = taskItr.next();
				if (task.baseIntent != null) {

					String taskPackageName = task.baseIntent.getComponent().getPackageName();
					boolean isFiltered = false;

					/*
					 * 过滤掉桌面（HOME）应用
					 */
					if (!packageName.equals(taskPackageName)) {
						Set<String> categories = task.baseIntent.getCategories();
						if (categories != null) {
							Iterator<String> itr = categories.iterator();
							while (itr.hasNext()) {
								String category = itr.next();
								if (Intent.CATEGORY_HOME.equals(category)) {
									isFiltered = true;
									// Removing through the iterator edits recentTasks without a
									// ConcurrentModificationException; isFiltered then keeps the
									// task out of the launcher check below.
									taskItr.remove();
									break;
								}
							}
						}
					}
					/*
					 * 本应用的任务中，KeyguardSettingActivity以设置入口的形式加入列表
					 */
					else {

						// The settings entry gets a fresh MAIN intent, the app name and the
						// launcher icon instead of the task's own data, and continue skips the
						// launcher check. This app's other activities fall through to that check.
						if (task.baseIntent.getComponent().getClassName()
								.equals(KeyguardSettingActivity.class.getName())) {
							AppEntry entry = new AppEntry();

							entry.intent = new Intent(Intent.ACTION_MAIN);
							entry.intent.setClass(context, KeyguardSettingActivity.class);
							entry.label = context
									.getResources().getString(R.string.app_name);
							entry.icon = context
									.getResources().getDrawable(R.drawable.ic_launcher);
							result.add(entry);

							continue;
						}

					}

					/* 过滤掉不含LAUNCHER的Activity */
					if (!isFiltered) {

						// This is null when the package has no launcher activity, and such tasks
						// are dropped at the check below.
						Intent intent = packageManager
								.getLaunchIntentForPackage(taskPackageName);

						Intent query = new Intent(Intent.ACTION_MAIN);
						query.addCategory(Intent.CATEGORY_LAUNCHER);
						query.setPackage(taskPackageName);
						String className = task.baseIntent.getComponent()
								.getClassName();

						ResolveInfo resolve = null;
						List<ResolveInfo> launchers = packageManager
								.queryIntentActivities(query, 0);
						// 判断是否含有LAUNCHER
						if (launchers != null) {
							Iterator<ResolveInfo> itr = launchers
									.iterator();
							while (itr.hasNext()) {
								ResolveInfo info = itr
										.next();
								if (info.activityInfo != null) {
									String name = info.activityInfo.name;
									// Only a launcher activity whose class equals the task's base
									// activity counts. A task started at an inner screen is
									// therefore left out even when its app has a launcher.
									if (name != null
											&& name.equals(className)) {
										resolve = packageManager
												.resolveActivity(
														task.baseIntent, 0);
										break;
									}
								}

							}
						}

						if (intent != null && resolve != null) {
							AppEntry entry = new AppEntry();

							entry.resolveInfo = resolve;
							// intent restores the exact task, while baseIntent holds the package's
							// launch intent.
							entry.intent = task.baseIntent;
							entry.baseIntent = intent;
							entry.label = resolve.loadLabel(context
									.getPackageManager()).toString();
								// If the icon cannot be found, the entry is still added without
								// one.
								try {
									entry.icon = context
											.getPackageManager()
											.getActivityIcon(task.baseIntent);
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
							result.add(entry);
						}
					}

				}

			}
		}
		return result;
	}

	/**
	 * Lists every installed app that is not a system app and has a launch intent, in the order the
	 * package manager returns them. Each becomes an IconEntry with position 0, the package name as
	 * title and the label as url.
	 */
	public static List getInstalledApps(Context context) {

		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);

		List result = new ArrayList();
		for (PackageInfo pinfo : packages) {
			if (((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
					|| context.getPackageManager().getLaunchIntentForPackage(
							pinfo.applicationInfo.packageName) == null) {
				continue;
			}
			IconEntry shortcut = new IconEntry();
			shortcut.setIcon(pinfo.applicationInfo.loadIcon(context.getPackageManager()));
			shortcut.setTitle(pinfo.applicationInfo.packageName);
			shortcut.setPosition(0);
			shortcut.setUrl(context.getPackageManager().getApplicationLabel(pinfo.applicationInfo)
					.toString());
			result.add(shortcut);
		}
		return result;
	}

	/**
	 * A fixed default list with positions 1 to 10. Message, phone and unlock, at 1 to 3, use
	 * resource icons and have no title, matching the built-in range in fillShortcutWithIcon.
	 * Camera, music and picture, at 4, 7 and 8, appear only when findSystemApp finds a system app,
	 * so the list holds 7 to 10 entries. Contact, browser, settings and email are always added,
	 * and a failed icon lookup leaves that icon unset.
	 */
	public static List getDefaultShortcuts(Context context) {
		List shortcuts = new ArrayList();
		// message
		IconEntry st = new IconEntry();
		st.setIcon(context.getResources().getDrawable(R.drawable.ic_lockscreen_message));
		st.setPosition(1);
		st.setUrl(context.getResources().getString(R.string.target_app_label_message));
		shortcuts.add(st);
		// phone
		st = new IconEntry();
		st.setIcon(context.getResources().getDrawable(R.drawable.ic_lockscreen_phone));
		st.setPosition(2);
		st.setUrl(context.getResources().getString(R.string.target_app_label_phone));
		shortcuts.add(st);
		// unlock
		st = new IconEntry();
		st.setIcon(context.getResources().getDrawable(R.drawable.ic_lockscreen_unlock));
		st.setPosition(3);
		st.setUrl(context.getResources().getString(R.string.target_app_label_unlock));
		shortcuts.add(st);
		// camera
		ApplicationInfo camera = findSystemApp(context.getPackageManager(),
				IntentFactory.getCameraIntent());
		if (null != camera) {
			st = new IconEntry();
			st.setIcon(camera.loadIcon(context.getPackageManager()));
			st.setPosition(4);
			st.setUrl(context.getResources().getString(R.string.target_app_label_camera));
			st.setTitle(camera.packageName);
			shortcuts.add(st);
		}
		// contact
		st = new IconEntry();
		try {
			st.setIcon(context.getPackageManager().getActivityIcon(IntentFactory.getContactIntent()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		st.setPosition(5);
		st.setUrl(context.getResources().getString(R.string.target_app_label_contact));
		shortcuts.add(st);
		// browser
		st = new IconEntry();
		try {
			st.setIcon(context.getPackageManager().getActivityIcon(IntentFactory.getBrowserIntent
					()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		st.setPosition(6);
		st.setUrl(context.getResources().getString(R.string.target_app_label_browser));
		shortcuts.add(st);
		// music
		ApplicationInfo app = findSystemApp(context.getPackageManager(),
				IntentFactory.getMusicIntent());
		if (null != app) {
			st = new IconEntry();
			st.setIcon(app.loadIcon(context.getPackageManager()));
			st.setPosition(7);
			st.setUrl(context.getResources().getString(R.string.target_app_label_music));
			st.setTitle(app.packageName);

			shortcuts.add(st);
		}
		// picture
		app = findSystemApp(context.getPackageManager(), IntentFactory.getPictureIntent());
		if (null != app) {
			st = new IconEntry();
			st.setIcon(app.loadIcon(context.getPackageManager()));
			st.setPosition(8);
			st.setUrl(context.getResources().getString(R.string.target_app_label_picture));
			st.setTitle(app.packageName);

			shortcuts.add(st);
		}
		// settings
		st = new IconEntry();
		try {
			st.setIcon(context.getPackageManager().getActivityIcon(IntentFactory
					.getSettingsIntent()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		st.setPosition(9);
		st.setUrl(context.getResources().getString(R.string.target_app_label_setting));
		shortcuts.add(st);
		// email
		st = new IconEntry();
		try {
			st.setIcon(context.getPackageManager().getActivityIcon(IntentFactory.getEmailIntent()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		st.setPosition(10);
		st.setUrl(context.getResources().getString(R.string.target_app_label_email));
		shortcuts.add(st);

		return shortcuts;
	}

	/**
	 * Builds exactly three entries in slot order from each slot's stored position and title, using
	 * file-icon indices 0, 2 and 3. A stored position above 0 goes to fillShortcutWithIcon. A
	 * position of 0 or less goes to fillShortcut, which sets the position to 0.
	 */
	public static List getSlotShortcuts(Context context) {
		ArrayList list = new ArrayList();

		// The fill helpers change and return the entry they are given, so their return values are
		// not needed here.
		IconEntry shortcut = new IconEntry();
		int[] iconResIds = ResourceIdTables.iconResIds;
		int[] labelResIds = ResourceIdTables.labelResIds;

		int position;
		String target;
		position = UpdatePrefs.getFirstSlotPosition(context);
		target = UpdatePrefs.getFirstSlotTitle(context);
		if (position > 0) {
			fillShortcutWithIcon(context, shortcut, position, iconResIds, labelResIds,
					target, 0);
		} else {
			fillShortcut(context, shortcut, position, target, 0);
		}
		list.add(shortcut);

		shortcut = new IconEntry();
		position = UpdatePrefs.getSecondSlotPosition(context);
		target = UpdatePrefs.getSecondSlotTitle(context);
		// Example: a stored position of 6 takes the index-2 file icon and the label at
		// labelResIds[5].
		if (position > 0) {
			fillShortcutWithIcon(context, shortcut, position, iconResIds, labelResIds,
					target, 2);
		} else {
			fillShortcut(context, shortcut, position, target, 2);
		}
		list.add(shortcut);

		shortcut = new IconEntry();
		position = UpdatePrefs.getThirdSlotPosition(context);
		target = UpdatePrefs.getThirdSlotTitle(context);
		if (position > 0) {
			fillShortcutWithIcon(context, shortcut, position, iconResIds, labelResIds,
					target, 3);
		} else {
			fillShortcut(context, shortcut, position, target, 3);
		}
		list.add(shortcut);

		return list;
	}
}
