package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.android.keyguard.data.SearchConfig;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * The identity of this install (channel, uid, version) added to requests, and its activation.
 */
public final class ActiveInfoHelper {

    public static String activeUrl = "http://active.example/commonapi/keyguardactive";

    /** The channel this build is published through. */
    private static final String CHANNEL_ID = "1000";

    private static volatile ActiveInfoHelper instance;

    private final Context context;

    private final SharedPreferences prefs;

    private ActiveInfoHelper(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = context.getSharedPreferences("keyguard_active", Context.MODE_PRIVATE);
    }

    public static synchronized ActiveInfoHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new ActiveInfoHelper(ctx);
        }
        return instance;
    }

    public String getChannelId() {
        return CHANNEL_ID;
    }

    /** The channel of the last install; only this one is known. */
    public String getLastTn() {
        return CHANNEL_ID;
    }

    /** The channels this install came through; only this one is known. */
    public String getTnTrace() {
        return CHANNEL_ID;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "Android " + Build.VERSION.RELEASE);
    }

    public String getUid() {
        return LockUtils.getDeviceCode(context);
    }

    /** Screen width, height, OS version and model: "480_800_android_4.0.4_MODEL". */
    public String getDeviceInfo() {
        return LockUtils.getScreenWidth(context) + "_" + LockUtils.getScreenHeight(context) + "_android_"
                + Build.VERSION.RELEASE + "_" + Build.MODEL;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The first IPv4 address of this device that is not the loopback, "" when there is none. */
    public String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Adds uid, channel, version and type id to url as query parameters. */
    public String appendCommonParams(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("uid", getUid())
                .appendQueryParameter("tn", getChannelId()).appendQueryParameter("version", getVersionName())
                .appendQueryParameter("typeid", SearchConfig.getInstance(context).getTypeId()).build().toString();
    }

    /** Adds the channel to a page url, and with withUid the uid too. */
    public String buildUrl(String url, boolean withUid) {
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("tn", getChannelId());
        if (withUid) {
            builder.appendQueryParameter("uid", getUid());
        }
        return builder.build().toString();
    }

    /** Marks a page url as opened from the lock screen. */
    public String buildStatUrl(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("from", "keyguard").build().toString();
    }

    /** Sends this install's activation; the answer's request time is kept (saveActiveTime). */
    public void activate() {
        ProxyHttpClient client = LockUtils.createHttpClient(context);
        try {
            HttpPost request = new HttpPost(activeUrl);
            request.setEntity(new UrlEncodedFormEntity(
                    SearchFileStore.getInstance(context).buildActiveParams("active"), "utf-8"));
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                RemoteConfigParser.handleDefault(context, EntityUtils.toString(response.getEntity(), "utf-8"));
            }
        } catch (IOException e) {
            StatReporter.report("ActiveInfoHelper", "activate failed: " + e);
        } finally {
            client.close();
        }
    }

    public void saveActiveTime(long time) {
        prefs.edit().putLong("active_time", time).commit();
    }
}
