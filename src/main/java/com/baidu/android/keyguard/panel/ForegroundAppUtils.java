/*
 * Answers whether the foreground task belongs to a home screen app or to this app, by reading the
 * most recent running task and comparing the package of its top activity. Both checks share one
 * ActivityManager, cached statically from the first context passed in. The list of home apps is
 * rebuilt from the package manager on every call.
 */
package com.baidu.android.keyguard.panel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ForegroundAppUtils {
    /**
     * Filled lazily by whichever check runs first, then reused for the life of the process.
     */
    private static ActivityManager activityManager;

    public static boolean isLauncherOnTop(Context context) {
    	if(activityManager == null) {
    		activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	}
    	// A limit of 1 asks for only the most recently active task.
    	List<ActivityManager.RunningTaskInfo> AppList = activityManager.getRunningTasks(1);
    	// From API 21 only the caller's own tasks are listed, and there may be none.
    	if (AppList.isEmpty()) {
    		return false;
    	}
    	String topPackageName = AppList.get(0).topActivity.getPackageName();
    	
       	// The list leaves out this app's own package, so a match here always means another home
       	// app is in front.
       	if(getLauncherPackages(context).contains(topPackageName)){
    		return true;
    	}
    	return false;
    }
    
    
    public static boolean isSelfOnTop(Context context) {
    	if(activityManager == null) {
    		activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	}
    	List<ActivityManager.RunningTaskInfo> AppList = activityManager.getRunningTasks(1);
    	// From API 21 only the caller's own tasks are listed, and there may be none.
    	if (AppList.isEmpty()) {
    		return false;
    	}
    	String topPackageName = AppList.get(0).topActivity.getPackageName();
    	if(topPackageName.equals(context.getPackageName())){
    		return true;
    	}
    	return false;
    }
    
    // Packages of home screen apps other than this one
    private static List getLauncherPackages(Context context) {
        List< String> names = new ArrayList<String>();
        // CHECKSTYLE:OFF
        PackageManager packageManager = context.getPackageManager();
        // CHECKSTYLE:ON
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // A package is added once for each of its activities that answers the home intent, so it
        // may appear twice; contains() in isLauncherOnTop is unaffected.
        for (final ResolveInfo info : packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY)) {
        	 if(!info.activityInfo.packageName.equals(context.getPackageName())) {
        		 names.add(info.activityInfo.packageName);
        	 }
            
        }
        return names;
    }
}
