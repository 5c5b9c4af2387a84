package com.baidu.android.keyguard.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.baidu.android.keyguard.data.SearchConfig;
import com.baidu.android.keyguard.location.LocationCookieWriter;
import com.baidu.android.keyguard.location.LocationInfo;
import com.baidu.android.keyguard.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the form parameters of the requests to the servers.
 */
public final class SearchFileStore {

    private static volatile SearchFileStore instance;

    private final Context context;

    private SearchFileStore(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized SearchFileStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new SearchFileStore(ctx);
        }
        return instance;
    }

    /** The request type and who asks: uid, channel, version and type id. */
    public List<NameValuePair> buildActiveParams(String category) {
        ActiveInfoHelper helper = ActiveInfoHelper.getInstance(context);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", category));
        params.add(new BasicNameValuePair("uid", helper.getUid()));
        params.add(new BasicNameValuePair("tn", helper.getChannelId()));
        params.add(new BasicNameValuePair("version", helper.getVersionName()));
        params.add(new BasicNameValuePair("typeid", SearchConfig.getInstance(context).getTypeId()));
        return params;
    }

    /** "lon,lat" of the last location, when there is one. */
    public void addLocation(List params) {
        LocationInfo location = LocationManager.getInstance(context).getLastLocation();
        if (location != null) {
            params.add(new BasicNameValuePair("loc", LocationCookieWriter.formatCoordinate(location.longitude)
                    + "," + LocationCookieWriter.formatCoordinate(location.latitude)));
        }
    }

    /** The access point of the Wi-Fi connection, when there is one. */
    public void addApInfo(List params) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info != null && info.getBSSID() != null) {
            params.add(new BasicNameValuePair("ap", info.getBSSID()));
        }
    }

    /** "1" for a timed request, "0" for one the user asked for. */
    public void addAuto(List params, boolean isAuto) {
        params.add(new BasicNameValuePair("auto", isAuto ? "1" : "0"));
    }

    /** City and province of the last location, when they are known. */
    public void addCityProvince(List params) {
        LocationInfo location = LocationManager.getInstance(context).getLastLocation();
        if (location != null && location.city != null) {
            params.add(new BasicNameValuePair("city", location.city));
            params.add(new BasicNameValuePair("province", location.province));
        }
    }
}
