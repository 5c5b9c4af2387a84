/*
 * Static helpers for the lock screen app, grouped roughly by concern. One group does small pieces
 * of arithmetic and hex, MD5 and gzip encoding. Another turns drawables into PNG files under the
 * app's data directory and loads them back. A third sends intents that start or stop the keyguard
 * and query-update services and open the app's activities. Several helpers reach platform methods
 * by reflection through invokeMethod. Persistent settings are read and written through
 * UpdatePrefs, PackageUtil and the keyguard content provider, so none of these helpers keeps
 * per-call state of its own.
 */
package com.baidu.android.keyguard.utils;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.android.common.util.DeviceId;
import com.baidu.android.keyguard.ContentType;
import com.baidu.android.keyguard.KeyguardActivity;
import com.baidu.android.keyguard.KeyguardAdminLockActivity;
import com.baidu.android.keyguard.KeyguardDeviceAdminReceiver;
import com.baidu.android.keyguard.KeyguardService;
import com.baidu.android.keyguard.KeyguardSettingActivity;
import com.baidu.android.keyguard.QueryUpdateService;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ResourceIdTables;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.location.LocationManager;
import com.baidu.android.keyguard.provider.KeyguardUris;
import com.baidu.android.keyguard.slide.KeyguardSlideActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.params.HttpConnectionParams;

/**
 * All members are static. The only static fields are the icon file names, their aliases and the
 * hex digit table used by toHexString.
 */
public final class LockUtils {

    /**
     * File stems for saved target icons. saveDrawableAsPng and loadDrawableFromFile append ".png"
     * and place them under /data/data/<package>/, so this one becomes
     * target_right_app_icon_filename.png.
     */
    public static String rightIconFilename = "target_right_app_icon_filename";
    public static String leftIconFilename = "target_left_app_icon_filename";
    public static String downIconFilename = "target_down_app_icon_filename";

    public static float square(float x) {
        return x * x;
    }

    /**
     * Squared length of the vector (a, b) with no square root, e.g. (3, 4) gives 25; take
     * Math.sqrt of it when the real length is needed.
     */
    public static float sumOfSquares(float a, float b) {
        return square(a) + square(b);
    }

    /**
     * For a positive n the result lies in [0, n): Java's % keeps the dividend's sign, so -7 % 3 is
     * -1, and adding 3 gives 2. For a negative n the raw remainder is returned, e.g. 7 % -3 gives
     * 1.
     */
    public static int floorMod(int x, int n) {
        if (n == 0) throw new ArithmeticException("Cannot use 0 as the divisor!");
        int m;
        if (n > 0) {
            m = x % n;
            if (m < 0) m += n;
        }
        else {
            m = x % n;
        }
        return m;
    }

    /**
     * The drawable must report a positive intrinsic width and height, because Bitmap.createBitmap
     * rejects sizes of -1 or 0. Opaque drawables use RGB_565 at 2 bytes per pixel, and all others
     * use ARGB_8888 so their alpha is kept. setBounds is required so that draw fills the whole
     * bitmap instead of using stale bounds.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                : Config.RGB_565;
        bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getWeatherIcon(Context context, int condition) {
        Drawable result = context.getResources().getDrawable(R.drawable.weather_sunny);
        // Codes 1 to 8 each select one icon. Any other value, such as 0 or 9, falls to the
        // default, which gives the same sunny icon as code 1.
        switch (condition) {
        case 1:
            result = context.getResources().getDrawable(R.drawable.weather_sunny);
            break;
        case 2:
            result = context.getResources().getDrawable(R.drawable.weather_cloudy);
            break;
        case 5:
            result = context.getResources().getDrawable(R.drawable.weather_rainy);
            break;
        case 6:
            result = context.getResources().getDrawable(R.drawable.weather_snowy);
            break;
        case 7:
            result = context.getResources().getDrawable(R.drawable.weather_thunderstorm);
            break;
        case 8:
            result = context.getResources().getDrawable(R.drawable.weather_duststorms);
            break;
        case 3:
            result = context.getResources().getDrawable(R.drawable.weather_gloomy);
            break;
        case 4:
            result = context.getResources().getDrawable(R.drawable.weather_misty);
            break;
        default:
            result = context.getResources().getDrawable(R.drawable.weather_sunny);
            break;
        }
        return result;
    }

    /**
     * 执行某个类中的一个方法，如果方法需要参数，则在args中指定，需要注意参数类型和基本类型的使用
     * method.invok中的代码是"target.method(args)"
     * @param target 某个类的实例或class
     * @param methodName 要执行的方法
     * @param parameterTypes 参数类型数组
     * @param args 参数数组
     * @return 返回执行结果，如果没有返回值，则为null
     */
    public static Object invokeMethod(Object target, String methodName, Class[] parameterTypes, Object[] args) {
        Object result = null;
        try
        {
            // Passing a Class object looks methods up on that class, which suits static methods,
            // where invoke ignores the target. getMethod only finds public methods, inherited ones
            // included.
            Class clazz = target instanceof Class ? (Class<?>) target : target.getClass();
            // A null parameterTypes is treated as an empty array, so it matches a method that
            // takes no arguments.
            Method method = clazz.getMethod(methodName, parameterTypes);
            result = method.invoke(target, args);
            Log.d("Utility", "Method \"" + methodName + "\" invoked success!");
        }
        catch (Exception e)
        {
            Log.d("Utility", "Method \"" + methodName + "\" invoked failed: "
                    + e.getMessage());
        }
        return result;
    }

	/**
	 * Scans every installed package that was fetched with GET_SIGNATURES and returns the first
	 * signature of the matching package. It returns "" when the package is absent or has no
	 * signatures.
	 */
	public static String getPackageSignature(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> appList =
                manager.getInstalledPackages(PackageManager.GET_SIGNATURES);

        for (PackageInfo appInfo : appList) {
            if (TextUtils.equals(appInfo.packageName, packageName)) {
                if (appInfo.signatures.length > 0) {
                
                    // toCharsString gives the hex text of the certificate's encoded bytes.
                    return appInfo.signatures[0].toCharsString();
                }
                
            }
        }
        return "";
    }

    /**
     * Returns null for a null stream or when reading fails. The caller keeps ownership of the
     * stream: it is read to its end but not closed.
     */
    public static String readStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        // Bytes are collected in 1024-byte chunks until the end of the stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int len = 0;
        do {
            try {
                len = in.read(bytes, 0, bytes.length);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Reading stops when read() returns -1, or with null above when it throws.
            if (len == -1) {
                break;
            }
            out.write(bytes, 0, len);
        } while (true);
        // The bytes are decoded with the platform's default charset.
        String result = new String(out.toByteArray());
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Calls a public no-argument getPath() on any object, for example an element returned by
     * getVolumeList. It yields "" when that method is missing or the call fails.
     */
    public static String pathToString(Object path) {
        Object result = invokeMethod(path, "getPath", null, null);
        return result != null ? (String) result : "";
    }

    /**
     * 分析url中某个参数名的值。
     * @param url url地址，如"category=0610&xuanfu_num=1"
     * @param name 参数名，如"category"
     * @return 返回参数值，如 name = "category"时，会返回"0610"
     */
    public static String getQueryParam(String url, String name) {
        // Trace for the documented example: checkFor is "category=" (9 chars) and is found at 0.
        // The next '&' is at 13, so substring(9, 13) gives "0610".
        return extractBetween(url, name, "=", "&");
    }

    /**
     * Joins "id|key|timestamp|" with the MD5 hex of data and returns the MD5 hex of that joined
     * string, always 32 lowercase characters. Strings are turned into bytes with the default
     * charset, so any server check must use the same encoding.
     */
    public static String buildSignature(String sn_id, String sn_key, String timestamp,
            String data) {
        StringBuilder builder = new StringBuilder();
        builder.append(sn_id).append('|');
        builder.append(sn_key).append('|');
        builder.append(timestamp).append('|');
        String md5 = md5(data.getBytes());
        builder.append(md5);
        return md5(builder.toString().getBytes());
    }

    /**
     * b & 0xFF keeps negative bytes from sign-extending, so byte -1 becomes 255 and then "ff", not
     * "ffffffff". A single digit such as "a" is padded to "0a". The separator follows every byte,
     * the last one too, so ":" would give "ab:cd:".
     */
    private static String bytesToHex(byte[] array, String separator, boolean toUpperCase) {
        StringBuilder builder = new StringBuilder();
        for (byte b : array) {
            String hex = Integer.toHexString(b & 0xFF);
            if (toUpperCase) {
                hex = hex.toUpperCase();
            }
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex).append(separator);
        }
        return builder.toString();
    }

    /**
     * A 16-byte digest becomes 32 hex characters. Unlike md5, a missing MD5 algorithm is rethrown
     * unchecked instead of producing null.
     */
    public static String md5Hex(byte[] bytes, boolean toUpperCase) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            byte[] array = digest.digest();
            return bytesToHex(array, "", toUpperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Broadcasts the launcher's INSTALL_SHORTCUT action. The launch intent names the calling
     * activity's own class, so the shortcut reopens whichever activity calls this. A launchFlags
     * value of 0 adds no flags.
     */
    public static void createShortcut(Activity activity, int launchFlags) {
        final Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                activity.getString(R.string.keyguard_quick_label));
        // Asks a launcher that honours the extra not to add a second copy of an existing shortcut.
        shortcutIntent.putExtra("duplicate", false);

        ComponentName component = new ComponentName(activity.getPackageName(),
                activity.getClass().getName());
        final Intent launchIntent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        if (launchFlags != 0) {
            launchIntent.addFlags(launchFlags);
        }

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_lock));
        activity.sendBroadcast(shortcutIntent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK to the caller's own intent object. A missing target or a
     * permission refusal shows the same toast instead of throwing, and any other exception still
     * propagates.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same behaviour for any Context. NEW_TASK is what lets a non-Activity context, such as a
     * service, start an activity.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lowercase table indexed by a 4-bit nibble value from 0 to 15.
     */
    final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 根据drawable，生成bitmap，并保存在data/data/目录下
     * @param context 上下文
     * @param name 文件名
     * @param drawable 提供要被保存的drawable
     */
    public static void saveDrawableAsPng(Context context, String name, Drawable drawable) throws IOException {
        // The path is built the same way as in loadDrawableFromFile, so the two must change
        // together. An existing file is truncated by FileOutputStream and overwritten. PNG is
        // lossless, so the quality of 100 has no effect. An IOException from createNewFile reaches
        // the caller.
        Bitmap bitmap = drawableToBitmap(drawable);
        File file = new File("/data/data/" + context.getPackageName() + "/" + name + ".png");
        file.createNewFile();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        try {
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
    /**
     * When enabling, location starts and the two component flags are applied before
     * KeyguardService and the Query and Weather updates are started. When disabling, both update
     * types are cancelled first, then KeyguardService is stopped and location last. The component
     * flags are left as they are in the disable branch.
     */
    public static void setUpdateServices(Context context, boolean enabled) {
        if (enabled) {
            LocationManager.getInstance(context).start();
            applyQueryFlag(context, true);
            applyWeatherFlag(context, true);

            Intent serviceIntent = new Intent(context, KeyguardService.class);
            context.startService(serviceIntent);

            serviceIntent = new Intent(context, QueryUpdateService.class);
            serviceIntent.setAction("com.baidu.android.keyguard.action.UPDATE_QUERY");
            serviceIntent.putExtra("type", ContentType.Query.name());
            context.startService(serviceIntent);

            serviceIntent = new Intent(context, QueryUpdateService.class);
            serviceIntent.setAction("com.baidu.android.keyguard.action.UPDATE_QUERY");
            serviceIntent.putExtra("type", ContentType.Weather.name());
            context.startService(serviceIntent);
        } else {
            Intent serviceIntent = new Intent(context, QueryUpdateService.class);
            serviceIntent.setAction("com.baidu.android.keyguard.action.CANCEL_UPDATE");
            serviceIntent.putExtra("type", ContentType.Query.name());
            context.startService(serviceIntent);

            serviceIntent = new Intent(context, QueryUpdateService.class);
            serviceIntent.setAction("com.baidu.android.keyguard.action.CANCEL_UPDATE");
            serviceIntent.putExtra("type", ContentType.Weather.name());
            context.startService(serviceIntent);

            serviceIntent = new Intent(context, KeyguardService.class);
            context.stopService(serviceIntent);

            LocationManager.getInstance(context).stop();
        }
    }

    /**
     * True only when the storage is mounted, its root exists and is writable, and a hidden marker
     * file either already exists or can be created. An existing marker counts as proof without a
     * fresh write. The time taken is logged either way.
     */
    public static boolean isExternalStorageWritable() {
        long start = System.currentTimeMillis();
        boolean result = false;
        String state = Environment.getExternalStorageState();
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
            result = false;
            File root = Environment.getExternalStorageDirectory();
            if (root.exists() && root.canWrite()) {
                File test = new File(root, ".696E5309-E4A7-27C0-A787-0B2CEBF1F1AB");
                if (test.exists()) {
                    result = true;
                } else {
                    try {
                        result = test.createNewFile();
                    } catch (IOException e) {
                        result = false;
                        Log.w("Utility", "isExternalStorageWriteable() can't create test"
                                + " file.");
                    }
                }
            }
        }
        Log.i("Utility", "Utility.isExternalStorageWriteable(" + result
                + ") cost " + (System.currentTimeMillis() - start) + "ms.");
        return result;
    }

    /**
     * Checks whether this package's KeyguardDeviceAdminReceiver is currently an active device
     * administrator.
     */
    public static boolean isAdminActive(Activity activity) {
        DevicePolicyManager policyManager = (DevicePolicyManager) activity
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(activity,
                KeyguardDeviceAdminReceiver.class);
        return policyManager.isAdminActive(componentName);
    }

    /**
     * 判断离上次更新的时间是否大于指定的时间间隔
     * @return 超过间隔为true，否则为false
     */
    public static boolean isUpdateDue(Context context) {
        long lastUpdateTime = UpdatePrefs.getLastQueryTime(context);
        Calendar now = Calendar.getInstance();
        // abs makes a stored time in the future count too. A last time 7 hours ahead of the clock
        // gives a diff of 7 h, which is due.
        long diff = Math.abs(now.getTimeInMillis() - lastUpdateTime);
        // six hours
        if (diff >= 21600000L) {
            return true;
        }
        return false;
    }

    /**
     * The literal "null" in any case, e.g. "Null", counts as blank. Whitespace such as " " does
     * not.
     */
    public static boolean isBlankOrNull(String text) {
        return text == null || text.equals("") || text.toUpperCase().equals("NULL");
    }

    /**
     * finish() writes the gzip trailer before the bytes are copied out. The method returns null if
     * anything throws.
     */
    public static byte[] gzip(byte[] bytes) {
        byte[] buf = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(baos);
            gos.write(bytes);
            gos.finish();
            gos.close();
            buf = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * A stored 0 means no id yet. A new id comes from Math.random() * 1.2E6 truncated, so it lies
     * in [0, 1200000), and it is saved for later calls.
     */
    public static long getOrCreateId(Context context) {
        long id = UpdatePrefs.getStoredId(context);
        if (id == 0) {
            id = (long) (Math.random() * 1.2E6);
            UpdatePrefs.setStoredId(context, id);
        }
        return id;
    }

    /**
     * Reports the path, then loads it. Drawable.createFromPath returns null when the file is
     * missing or cannot be decoded.
     */
    public static Drawable loadDrawableFromFile(Context context, String name) {
        StatReporter.report("Utility", "path:/data/data/" + context.getPackageName() + "/" + name + ".png");
        return Drawable.createFromPath("/data/data/" + context.getPackageName() + "/" + name + ".png");
    }

    /**
     * The search starts at the first '?' when there is one, so names earlier in the path are
     * skipped. For "x?a=1&b=2" and name "b", "b=" is found at 6, no '&' follows, and the value
     * runs to the end: "2". Any empty argument returns "". The match is a plain substring, so name
     * "num" also finds "xuanfu_num=".
     */
    public static String extractBetween(String url, String name, String nameDivider, String paramDivider) {
        String result = "";
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(nameDivider) || TextUtils.isEmpty(paramDivider)) {
            return result;
        }

        String checkFor = name + nameDivider;

        int questionMarkIndex = url.indexOf("?");
        int begin = url.indexOf(checkFor, questionMarkIndex == -1 ? 0 : questionMarkIndex);
        if (begin != -1) {
            int end = url.indexOf(paramDivider, begin);
            if (end != -1) {
                result = url.substring(begin + checkFor.length(), end);
            } else {
                result = url.substring(begin + checkFor.length());
            }
        }

        return result;
    }

    /**
     * Produces the same lowercase 32-character text as md5Hex(bytes, false), but through
     * toHexString. It returns null instead of throwing when MD5 is unavailable.
     */
    public static String md5(byte[] bytes) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] md5 = digest.digest();
            result = toHexString(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
	
	/**
	 * Sends UPDATE_QUERY for the Query type and carries enabled as the "isAuto" extra.
	 */
	public static void setAutoQueryUpdate(Context context, boolean enabled) {
        Intent intent = new Intent(context, QueryUpdateService.class);
        intent.setAction("com.baidu.android.keyguard.action.UPDATE_QUERY");
        intent.putExtra("isAuto", enabled);
        intent.putExtra("type", ContentType.Query.name());
        context.startService(intent);
    }

    /**
     * The high nibble comes from (b & 0xf0) >>> 4 and the low nibble from b & 0x0f, so 0x3C gives
     * "3c" and -1 gives "ff". Each byte gives exactly two characters, so 16 bytes give 32.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int index = 0; index < bytes.length; index++) {
            stringBuilder.append(hexDigits[(bytes[index] & 0xf0) >>> 4]);
            stringBuilder.append(hexDigits[bytes[index] & 0x0f]);
        }
        return stringBuilder.toString();
    }

    /**
     * Template type 1 opens the slide activity, and every other value opens KeyguardActivity.
     * Unlike startActivitySafely, a launch failure here is not caught.
     */
    public static void showKeyguard(Context context) {
        Intent intent = new Intent("com.baidu.android.keyguard.action.SHOW_KEYGUARD");
        int type = UpdatePrefs.getTemplateType(context);
        if (type == 1) {
            intent.setClass(context, KeyguardSlideActivity.class);
        } else {
            intent.setClass(context, KeyguardActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	/**
	 * Same as setAutoQueryUpdate but for the Weather type.
	 */
	public static void setWeatherUpdate(Context context, boolean enabled) {
        Intent intent = new Intent(context, QueryUpdateService.class);
        intent.setAction("com.baidu.android.keyguard.action.UPDATE_QUERY");
        intent.putExtra("type", ContentType.Weather.name());
        intent.putExtra("isAuto", enabled);
        context.startService(intent);
    }

    /**
     * The DEFAULT state is counted as enabled without reading the manifest's own enabled value.
     */
    public static boolean isComponentEnabled(Context context, String className) {
        PackageManager manager = context.getPackageManager();
        int enabled = manager.getComponentEnabledSetting(new ComponentName(
                context.getPackageName(), className));
        if (enabled == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || enabled == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return true;
        }
        return false;
    }

    /**
     * Called by reflection, so any lookup or call failure yields "" instead of a state.
     */
    public static String getVolumeState(Context context, String path) {
        String state = "";
        StorageManager manager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Object result = invokeMethod(manager, "getVolumeState",
                new Class[] { String.class }, new Object[] { path });
        if (result != null) {
            state = (String) result;
        }
        return state;
    }

    /**
     * Opens the settings screen with the "tab" extra set to 1.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("tab", 1);
        intent.setClass(context, KeyguardSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Persists the flag as 1 or 0 in the row whose _key is "isActive". This only updates matching
     * rows. broadcastActiveState is a separate step.
     */
    public static void updateActiveState(Context context, boolean isActive) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("_key", "isActive");
        if (isActive) {
            values.put("_value", 1);
        } else {
            values.put("_value", 0);
        }
        String where = "_key = ?";
        resolver.update(KeyguardUris.ITEM_URI, values, where, new String[] {"isActive"});
    }

    /**
     * Only notifies receivers and does not store anything. Call updateActiveState as well when the
     * value must persist.
     */
    public static void broadcastActiveState(Context context, boolean isActive) {
        Intent intent = new Intent("com.baidu.android.keyguard.action.SET_ACTIVE");
        intent.putExtra("isActive", isActive);
        context.sendBroadcast(intent);
    }
	
	public static boolean isWifiConnected(Context context) {  
        ConnectivityManager connManager = (ConnectivityManager) context  
                .getApplicationContext().getSystemService(  
                        Context.CONNECTIVITY_SERVICE);  
        if (connManager != null) {  
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();  
            // The active network must report as available and have the type name "wifi", compared
            // without regard to case.
            if (networkInfo != null && networkInfo.isAvailable()  
                    && networkInfo.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {  
                return true;  
            }  
        }  
        return false;  
    } 

	/**
	 * Waits 30 s to connect and 50 s for socket reads.
	 */
	public static ProxyHttpClient createHttpClient(Context context) {
        ProxyHttpClient client = new ProxyHttpClient(context);
        HttpConnectionParams.setConnectionTimeout(client.getParams(),
                30000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 50000);
        return client;
    }

    /**
     * Writes the component state only when it differs from the current one, so repeated enables
     * make no extra PackageManager changes.
     */
    private static void applyQueryFlag(Context context, boolean enabled) {
        boolean current = PackageUtil.isKeyguardReceiverEnabled(context);
        if (current != enabled) {
            PackageUtil.setKeyguardReceiverEnabled(context, enabled);
        }
    }

    /**
     * Builds "10" + first half of the id + four picked characters + second half, in upper case.
     * The pick start is the hex value of the id's third character. For a 32-char id whose third
     * char is 'a', start is 10, and indices 11, 19, 27 and 35 % 32 = 3 are picked. The id needs at
     * least 3 characters and a hex third character, or parseInt throws.
     */
    public static String getDeviceCode(Context context) {
        String id = DeviceId.getDeviceID(context);
        StringBuffer buffer = new StringBuffer();
        buffer.append("10");
        buffer.append(id.substring(0, id.length() / 2));
        int start = Integer.parseInt(Character.toString(id.charAt(2)), 16);
        for (int i = 0; i < 4; i++) {
            buffer.append(id.charAt((start + 1 + i * 8) % id.length()));
        }
        buffer.append(id.substring(id.length() / 2));
        return buffer.toString().toUpperCase();
    }

    /**
     * Same write-only-on-change pattern as applyQueryFlag, for the other component flag.
     */
    private static void applyWeatherFlag(Context context, boolean enabled) {
        boolean current = PackageUtil.isKeyguardServiceEnabled(context);
        if (current != enabled) {
            PackageUtil.setKeyguardServiceEnabled(context, enabled);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getWidthScale(Context context) {
        int width = getScreenWidth(context);
        // Width relative to 480 px, e.g. 720 px gives 1.5.
        return width / 480.0f;
    }

    public static float getHeightScale(Context context) {
        int height = getScreenHeight(context);
        // Height relative to 800 px, e.g. 1280 px gives 1.6.
        return height / 800.0f;
    }

    public static float getUiScale(Context context) {
        float widthScale = getWidthScale(context);
        float heightScale = getHeightScale(context);
        float scale = 0.0f;

        float ratio = widthScale / heightScale;
        // For 720×1280, the scales are 1.5 and 1.6 and the ratio is 0.9375, inside (0.6, 1.0). So
        // the scale is 1280 × 0.6 / 480 = 1.6. At 480×800 the ratio is exactly 1.0, so the min
        // branch gives 1.0.
        if (Float.compare(ratio, 0.6f) > 0 && Float.compare(ratio, 1.0f) < 0) {
            float newWidth = getScreenHeight(context) * 0.6f;
            scale = newWidth / 480.0f;
        } else {
            scale = Math.min(widthScale, heightScale);
        }
        
        // A scale above 2 is replaced by density × 2/3. For 1440×2560 at density 4.0, the 3.2 from
        // above becomes about 2.67, which can still exceed 2.
        if (scale > 2.0F) {
            scale = getDensity(context) * 2.0f / 3.0f;
        }
        return scale;
    }

    public static float getDensity(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().density;

    }

    /**
     * Builds LockPatternUtils by reflection, passing the context to its first public constructor,
     * and calls isSecure(). Any reflective or runtime failure yields false.
     */
    public static boolean isPatternSecure(Context context) {
        boolean secure = false;
        try {
            Class<?> clazz = Class.forName("com.android.internal.widget.LockPatternUtils");
            Method method = clazz.getMethod("isSecure");
            Constructor<?>[] constructors = clazz.getConstructors();
            Constructor<?> constructor = constructors[0];
            Object utils = constructor.newInstance(context);
            Object result = method.invoke(utils);
            secure = (Boolean) result;
        } catch (Exception e) {
            e.printStackTrace();
            secure = false;
        }
        return secure;
    }

    /**
     * Calls StorageManager.getVolumeList by reflection. It returns null on failure, while
     * getVolumeState returns "". Its elements can be passed to pathToString.
     */
    public static Object[] getVolumeList(Context context) {
        Object[] result = null;
        StorageManager manager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Object array = invokeMethod(manager, "getVolumeList", null, null);
        if (array != null) {
            result = (Object[]) array;
        }
        return result;
    }
	
	/**
	 * Drops this package's receiver as a device administrator.
	 */
	public static void removeDeviceAdmin(Context context) {
        DevicePolicyManager policyManager = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(context,
                KeyguardDeviceAdminReceiver.class);
        policyManager.removeActiveAdmin(componentName);
    }

    public static void openAdminLock(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, KeyguardAdminLockActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, and it clears any existing task
        // before the admin lock screen starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Names the callers use for the members above.
    public static String TYPE_A = rightIconFilename;
    /**
     * These aliases copy the string values when the class initialises, so reassigning
     * leftIconFilename later does not change TYPE_B.
     */
    public static String TYPE_B = leftIconFilename;
    public static String TYPE_C = downIconFilename;
    /**
     * Each ICON_STYLE name copies its TYPE name, so all three names for a slot hold the same file
     * stem.
     */
    public static String ICON_STYLE_A = TYPE_A;
    public static String ICON_STYLE_B = TYPE_B;
    public static String ICON_STYLE_C = TYPE_C;

    public static void setLockEnabled(Context context, boolean enabled) {
        // Thin wrapper that stores the flag in UpdatePrefs.
        UpdatePrefs.setLockEnabled(context, enabled);
    }

    public static void setLockShowing(Context context, boolean showing) {
        // Stored through UpdatePrefs.setForeground.
        UpdatePrefs.setForeground(context, showing);
    }

    /**
     * name is the file stem. Passing rightIconFilename, for example, writes
     * target_right_app_icon_filename.png.
     */
    public static void saveTargetIcon(Context context, String name, Drawable drawable) throws IOException {
        saveDrawableAsPng(context, name, drawable);
    }

    /**
     * True when the slide screen shows the system wallpaper: no built-in picture is chosen and
     * no cropped picture file exists for the chosen index.
     */
    public static boolean isWallpaperTheme(Context context) {
        int index = UpdatePrefs.getDefaultTemplateWallpaper(context);
        // An index at or past the built-in picture table refers to a user picture. BASE_INDEX
        // selects the cropped local file and any other such index selects the cropped online file.
        // If that file exists, the screen shows a picture, not the wallpaper.
        if (index >= ResourceIdTables.pictureResIds.length) {
            File file = index == ImageCropHelper.BASE_INDEX ? ImageCropHelper.getSlideUserCropFile(context)
                    : ImageCropHelper.getSlideUserOnlineCropFile(context);
            if (file.exists()) {
                return false;
            }
        }
        // With a table of 5 pictures, index 3 gives false. Index 0 or below gives true, and index
        // 5 also gives true once its crop file is missing.
        return index <= 0 || index >= ResourceIdTables.pictureResIds.length;
    }
}
