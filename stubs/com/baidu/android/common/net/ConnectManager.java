// Stand-in for the maker's network-state library (not served by any registry): reads the platform's ConnectivityManager.
package com.baidu.android.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectManager {
    private final Context context;

    public ConnectManager(Context context) {
        this.context = context;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", the mobile subtype or type name in lower case (e.g. "lte"), "unknown", or "none". */
    public String getNetType() {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String name = info.getSubtypeName();
        if (name == null || name.length() == 0) {
            name = info.getTypeName();
        }
        return name == null ? "unknown" : name.toLowerCase();
    }
}
