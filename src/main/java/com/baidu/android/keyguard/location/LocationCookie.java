/*
 * Turns a location record into a JSON object, percent-encodes it, and stores it as a year-long
 * browser cookie through the platform cookie manager.
 */
package com.baidu.android.keyguard.location;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sets the location cookie.
 */
public final class LocationCookie {

    private static String buildLocationJson(LocationRecord rec) {
        JSONObject location = new JSONObject();
        try {
            location.put("crd", rec.coordinate);
            location.put("cc", rec.cityCode);
            location.put("city", rec.city);
            location.put("dist", rec.district);
            location.put("street", rec.street);
            location.put("addr", rec.address);
            // The timestamp is stored as a string of epoch milliseconds, not as a number.
            location.put("t", System.currentTimeMillis() + "");
            location.put("tp", rec.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encodeCookieValue(location.toString());
    }

    private static String encodeCookieValue(String value) {
        try {
            // Form encoding is adjusted so ( ) ' ! ~ stay literal and spaces become %20. Example:
            // "a b(c)" becomes "a+b%28c%29", then "a%20b(c)".
            return URLEncoder.encode(value, "UTF-8").replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")").replaceAll("\\+", "%20").replaceAll("\\%27", "'")
                    .replaceAll("\\%21", "!").replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
            //ignored
        }
        // Reached only if UTF-8 encoding fails, in which case the raw, unencoded JSON is used.
        return value;
    }

    public static void setLocationCookie(Context context, LocationRecord rec) {
        if (rec != null) {
            // createInstance must run before CookieSyncManager.getInstance, which the sync below
            // relies on. A null record writes nothing.
            CookieSyncManager.createInstance(context);
            CookieManager cm = CookieManager.getInstance();
            String cookie =
                    "H_LOC_APP=" + buildLocationJson(rec) + ";domain=.baidu.com;path=/;max-age="
                            + (364 * 24 * 3600) + ";";
            cm.setCookie("www.baidu.com", cookie);
            CookieSyncManager.getInstance().sync();
        }
    }
}
