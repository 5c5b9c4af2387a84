package com.baidu.android.keyguard.utils;

import android.app.SearchManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import com.baidu.android.keyguard.provider.KeyguardUris;

/**
 * 各种跳转 Intent 的构造，以及未接来电、未读短信的计数
 */
public final class IntentFactory {
    private static final String SEARCHBOX_PACKAGE = "com.baidu.searchbox";
    private static final String SEARCHBOX_ACTION_SEARCH = "com.baidu.searchbox.action.SEARCH";

    /** 用浏览器打开 url */
    public static Intent createBrowserIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** 在搜索框应用中搜索 word */
    public static Intent createSearchIntent(String word) {
        Intent intent = new Intent(SEARCHBOX_ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, word);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** 在搜索框应用中打开 url */
    public static Intent createSearchBoxIntent(String url) {
        Intent intent = createBrowserIntent(url);
        intent.setPackage(SEARCHBOX_PACKAGE);
        return intent;
    }

    /** 未接来电数，onlyNew 为 true 时只数未查看的 */
    public static int getMissedCallCount(Context context, boolean onlyNew) {
        String where = CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE
                + (onlyNew ? " AND " + CallLog.Calls.NEW + "=1" : "");
        return count(context, CallLog.Calls.CONTENT_URI, where);
    }

    /** 上次点开或关掉锁屏通知之后的未接来电数 */
    public static int countMissedCalls(Context context) {
        return count(context, CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE
                + " AND " + CallLog.Calls.NEW + "=1 AND " + CallLog.Calls.DATE + ">?", lastNotificationTime(context));
    }

    private static String lastNotificationTime(Context context) {
        String time = UpdatePrefs.getString(context, "last_notification_time");
        return time == null ? "0" : time;
    }

    /** 未读短信数，withMms 为 true 时加上未读彩信；false 时只数上次点开或关掉锁屏通知之后的 */
    public static int countNotifications(Context context, boolean withMms) {
        int count = withMms ? count(context, Uri.parse("content://sms/inbox"), "read=0")
                : count(context, Uri.parse("content://sms/inbox"), "read=0 AND date>?", lastNotificationTime(context));
        if (withMms) {
            count += count(context, Uri.parse("content://mms/inbox"), "read=0");
        }
        return count;
    }

    public static int getUnreadSmsCount(Context context) {
        return countNotifications(context, true);
    }

    private static int count(Context context, Uri uri, String where, String... args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, where, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            // 无权限或无此 provider
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static Intent createCallIntent(int missedCount) {
        Intent intent = new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getDialerIntent() {
        return new Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getSmsIntent(int unread) {
        Intent intent = new Intent(unread > 0 ? Intent.ACTION_VIEW : Intent.ACTION_MAIN);
        return intent.setType("vnd.android-dir/mms-sms").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getCameraIntent() {
        return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getContactIntent() {
        return new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
    }

    public static Intent getBrowserIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
    }

    public static Intent getMusicIntent() {
        return new Intent(Intent.ACTION_VIEW).setType("audio/*");
    }

    public static Intent getPictureIntent() {
        return new Intent(Intent.ACTION_VIEW).setType("image/*");
    }

    public static Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_SETTINGS);
    }

    public static Intent getEmailIntent() {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    }

    /** 系统锁屏方式选择界面 */
    public static Intent getSecureLockIntent() {
        return new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent getSecureLockFallbackIntent() {
        return new Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Uri getAppUri() {
        return KeyguardUris.BASE_URI;
    }
}
