/*
 * Thin wrappers over PackageManager, ActivityManager and startActivity. They build and launch the
 * home intent or an explicit component, and enable or check the app's own keyguard receiver and
 * service. They also list the installed home apps for the user to choose from, check whether given
 * packages or actions resolve, and open the system app-details screen. Every method is static and
 * holds no state. Launch failures are swallowed by the two component-launch methods but not by
 * openAppDetails.
 */
package com.baidu.android.keyguard.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.baidu.android.keyguard.KeyguardReceiver;
import com.baidu.android.keyguard.KeyguardService;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.ComponentEntry;

import java.util.ArrayList;
import java.util.List;

public final class PackageUtil {

    /**
     * The ACTION_MAIN + CATEGORY_HOME intent that home apps answer. It is the fallback launch for
     * both start methods and the query of getLauncherActivities.
     */
    public static Intent createHomeIntent() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        return i;
    }

    /**
     * Get label name of an Application
     * 
     * @param context
     * @param packageName
     *            package name of application
     * @return label name
     */
    public static String getAppLabel(final Context context, final String packageName) {
        String label = null;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        // An uninstalled package raises NameNotFoundException, which is ignored, so the method
        // returns null instead of a label.
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (info != null) {
            label = info.loadLabel(pm).toString();
        }
        return label;
    }

    /**
     * when component is null start home app.
     * 
     * @param context
     * @param defaultComponent
     */
    public static void startActivityByComponent(final Context context,
            final ComponentName defaultComponent) {
        // A null component leaves the system to resolve the home intent; a non-null one pins the
        // launch to that activity.
        Intent i = createHomeIntent();
        if (defaultComponent != null) {
            i.setComponent(defaultComponent);
        }
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            return;
        }
    }

    /**
     * call setComponentEnabledSetting
     * 
     * @param context
     * @param cn
     * @param enabled
     */
    private static void setComponentEnabled(final Context context, final ComponentName cn,
            final boolean enabled) {
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps this app's process running while its own receiver or service is
        // toggled.
        context.getPackageManager().setComponentEnabledSetting(cn, state,
                PackageManager.DONT_KILL_APP);
    }

    public static void startActivityWithIntent(final Context context, final Intent intent,
            final ComponentName defaultComponent) {
        Intent i;
        // A null intent falls back to the home intent.
        if (intent == null) {
            i = createHomeIntent();
        } else {
            i = intent;
        }

        if (defaultComponent != null) {
            // setComponent changes the caller's own Intent object, not a copy.
            i.setComponent(defaultComponent);
        }
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            return;
        }
    }

    public static void setKeyguardReceiverEnabled(final Context context, final boolean enable) {
        // A disabled receiver receives no broadcasts until it is enabled again.
        setComponentEnabled(context, new ComponentName(context, KeyguardReceiver.class), enable);
    }

    public static boolean isKeyguardReceiverEnabled(final Context context) {
        return isComponentEnabled(context, new ComponentName(context, KeyguardReceiver.class));
    }

    public static void setKeyguardServiceEnabled(final Context context, final boolean enable) {
        setComponentEnabled(context, new ComponentName(context, KeyguardService.class), enable);
    }

    public static boolean isKeyguardServiceEnabled(final Context context) {
        return isComponentEnabled(context, new ComponentName(context, KeyguardService.class));
    }

    private static boolean isComponentEnabled(final Context context, final ComponentName cn) {
        // Only the explicit ENABLED state counts. A component never toggled reports
        // COMPONENT_ENABLED_STATE_DEFAULT and so reads as false here, even if its manifest enables
        // it.
        return context.getPackageManager().getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Returns a raw List of ComponentEntry in the order queryIntentActivities gives, except that
     * entries of one fixed launcher package move to the front with a "recommend" suffix on their
     * label.
     */
    public static List getLauncherActivities(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(createHomeIntent(),
                PackageManager.MATCH_DEFAULT_ONLY);
        List<ComponentEntry> result = new ArrayList<ComponentEntry>();
        for (ResolveInfo resolveInfo : pkgAppsList) {
            if (resolveInfo == null || resolveInfo.activityInfo == null) {
                continue;
            }
            String className = resolveInfo.activityInfo.name;
            String packageName = resolveInfo.activityInfo.packageName;
            // exclude keyguard
            if (context.getPackageName().equals(packageName)) {
                continue;
            }

            ComponentEntry entry = new ComponentEntry(packageName, className, resolveInfo.loadLabel(
                    packageManager).toString(), resolveInfo.loadIcon(packageManager));
            if (packageName.equals("com.baidu.launcher")) {
                entry.setLabel(entry.getLabel()
                        + context.getResources().getString(R.string.keyguard_recommend));
                // Inserted at index 0 rather than appended, so the recommended launcher is listed
                // first.
                result.add(0, entry);
            } else {
                result.add(entry);
            }
        }

        return result;
    }

    public static boolean isSearchBoxAvailable(final Context context) {
        // The Intent(String, Uri) constructor uses CATEGORY_DEFAULT as an action, which setAction
        // then replaces, so the query uses only the fixed search action. MATCH_DEFAULT_ONLY
        // restricts the match to activities whose filters include CATEGORY_DEFAULT.
        Intent i = new Intent(Intent.CATEGORY_DEFAULT, null);
        i.setAction("com.baidu.searchbox.action.SEARCH");
        ResolveInfo info = context.getPackageManager().resolveActivity(i,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            return true;
        }
        return false;
    }

    public static boolean isKeyguardActivityOnTop(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the frontmost task is asked for. From Android 5.0 the platform limits this list
        // mostly to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        boolean isKeyguardActivityOnTop = false;
        if (list != null && list.size() > 0) {
            ComponentName cn = list.get(0).topActivity;

            StatReporter.report("PackageUtil", "cn.getClassName():" + cn.getClassName());
            // endsWith rather than equals, so any class name ending in this string counts.
            if (cn.getClassName().endsWith("com.baidu.android.keyguard.KeyguardActivity")) {
                isKeyguardActivityOnTop = true;
            }
        }

        return isKeyguardActivityOnTop;
    }

    /**
     * 检测设备上是否安装了推荐的桌面应用
     */
    public static boolean isLauncherInstalled(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setPackage("com.baidu.launcher");
        // Non-null when the fixed launcher package has any activity matching ACTION_MAIN.
        ResolveInfo info = packageManager.resolveActivity(i, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return true;
        } else {
            return false;
        }
    }

    public static void openAppDetails(final Context context, final String packageName) {
        final String pkgKey = "pkg";
        final Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // API 9 and above use the public app-details action with a package: URI. Older releases
        // target the Settings InstalledAppDetails activity directly, passing the package under
        // "pkg" on API 8 and under "com.android.settings.ApplicationPkgName" before that.
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // API 9 and above
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else { // below API 9
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? pkgKey
                    : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. Unlike the start
        // methods above, an ActivityNotFoundException here reaches the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
