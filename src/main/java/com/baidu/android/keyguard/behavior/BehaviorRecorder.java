/*
 * Builds timestamped JSON behavior records, keeps them in an in-memory pending list, and hands
 * that list to BehaviorPreferences to persist, either immediately through writeRecords or through
 * saveRecordsAsync. A single shared instance owns the pending list, so every caller adds to the
 * same buffer. The list is cleared after each hand-off. collectDeviceInfo separately builds a JSON
 * snapshot of device, app, statistics and network details as text, which the reporter places in
 * the upload payload.
 */
package com.baidu.android.keyguard.behavior;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.common.util.DeviceId;
import com.baidu.android.keyguard.data.SearchConfig;
import com.baidu.android.keyguard.location.LocationInfo;
import com.baidu.android.keyguard.location.LocationManager;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BehaviorRecorder {

    /**
     * Shared instance, created by the first getInstance call and reused afterwards along with its
     * pending list.
     */
    private static volatile BehaviorRecorder instance = null;
    private Context context = null;
    private BehaviorPreferences config = null;
    /**
     * Records not yet handed to BehaviorPreferences; cleared after every hand-off so a record is
     * not written twice.
     */
    private List pending = new ArrayList();

    private BehaviorRecorder(Context ctx) {
        // Keeps the application context rather than the caller's, because this instance outlives
        // any single caller.
        this.context = ctx.getApplicationContext();
        config = BehaviorPreferences.getInstance(ctx);
    }

    public static BehaviorRecorder getInstance(Context ctx) {
        if (instance == null) {
            instance = new BehaviorRecorder(ctx);
        }
        return instance;
    }

    /**
     * Produces {key: [nowMillis]} with the time as a string, for example {"unlock":["1000"]} at
     * time 1000; returns null if JSON building fails.
     */
    public JSONObject singleEntry(String key) {
        JSONObject entry = new JSONObject();
        JSONArray values = new JSONArray();
        try {
            values.put(String.valueOf(System.currentTimeMillis()));
            entry.put(key, values);
        } catch (JSONException e) {
            e.printStackTrace();
            entry = null;
        }
        return entry;
    }

    /**
     * Same shape as singleEntry with the value appended after the timestamp, for example
     * {"k":["1000","v"]}.
     */
    public JSONObject pairEntry(String key, String value) {
        JSONObject entry = new JSONObject();
        JSONArray values = new JSONArray();
        try {
            values.put(String.valueOf(System.currentTimeMillis()));
            values.put(value);
            entry.put(key, values);
        } catch (JSONException e) {
            e.printStackTrace();
            entry = null;
        }
        return entry;
    }

    /**
     * Index 0 always holds the timestamp, and the collection's items follow in iteration order;
     * every item must be a String, because each one is cast.
     */
    public JSONObject listEntry(String key, Collection collection) {
        JSONObject entry = new JSONObject();
        JSONArray values = new JSONArray();
        try {
            values.put(0, String.valueOf(System.currentTimeMillis()));
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                values.put((String) it.next());
            }
            entry.put(key, values);
        } catch (JSONException e) {
            e.printStackTrace();
            entry = null;
        }
        return entry;
    }

    /**
     * Writes the whole pending list at once, even when recording is off, then empties it;
     * shouldUpload calls this before checking the cache file again.
     */
    public void flushAll() {
        config.writeRecords(BehaviorPreferences.CACHE_NAME, this.pending);
        this.pending.clear();
    }

    /**
     * Null records, and any record added while recording is off, are dropped. Once the list holds
     * more than 20 entries (on the 21st add), the batch goes to saveRecordsAsync and the buffer
     * starts again.
     */
    public void addRecord(JSONObject record) {
        if (record != null && config.isRecording()) {
            this.pending.add(record);
            if (this.pending.size() > 20) {
                config.saveRecordsAsync(BehaviorPreferences.CACHE_NAME, this.pending);
                this.pending.clear();
            }
        }
    }

    /**
     * Saves whatever is buffered, but only when recording is on and at least one record is
     * waiting.
     */
    public void flushPending() {
        if (config.isRecording() && this.pending != null && this.pending.size() > 0) {
            config.saveRecordsAsync(BehaviorPreferences.CACHE_NAME, this.pending);
            this.pending.clear();
        }
    }

    /**
     * Returns the persisted records as a string, which buildPayload parses as a JSON array.
     */
    public String getStoredData() {
        return config.getString(BehaviorPreferences.CACHE_NAME);
    }

    // "01" device, "02" app, "03" statistics, "04" phone network info
    public String collectDeviceInfo() {
        JSONObject total = new JSONObject();
        JSONObject deviceInfo = new JSONObject();
        JSONObject appInfo = new JSONObject();
        JSONObject statistics = new JSONObject();
        JSONObject phoneNetInfo = new JSONObject();
        ActiveInfoHelper helper = ActiveInfoHelper.getInstance(this.context);
        try {
            deviceInfo.put("01", "Android");
            deviceInfo.put("02", Build.MANUFACTURER);
            deviceInfo.put("03", Build.MODEL);
            deviceInfo.put("04", DeviceId.getDeviceID(this.context));
            // Each group is attached to total only after all its fields are set. An exception
            // therefore keeps the groups already attached and drops the rest.
            total.put("01", deviceInfo);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appInfo.put("01", info.packageName);
            appInfo.put("03", helper.getChannelId());
            appInfo.put("04", info.versionCode);
            appInfo.put("05", info.versionName);
            appInfo.put("06", SearchConfig.getInstance(this.context).getTypeId());
            appInfo.put("07", helper.getLastTn());
            total.put("02", appInfo);
            statistics.put("01", helper.getUserAgent());
            statistics.put("02", helper.getUid());
            LocationInfo locInfo = LocationManager.getInstance(context).getLastLocation();
            if (locInfo != null) {
                StringBuffer locBuffer = new StringBuffer();
                // Formats as "longitude,latitude" with six decimals, e.g. 116.4 and 39.9 give
                // "116.400000,39.900000"; with no known location, key "03" is left out.
                DecimalFormat format = new DecimalFormat("0.000000");
                locBuffer.append(format.format(locInfo.longitude)).append(",").append(format.format(locInfo.latitude));
                statistics.put("03", locBuffer.toString());
            }
            String screenAndModel = helper.getDeviceInfo();
            try {
                // If UTF-8 encoding fails, the unencoded string is stored instead.
                screenAndModel = URLEncoder.encode(screenAndModel, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            statistics.put("04", screenAndModel);
            statistics.put("05", context.getPackageName());
            statistics.put("07", helper.getTnTrace());
            total.put("03", statistics);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Stores TelephonyManager's numeric network-type code, not a name.
            phoneNetInfo.put("01", telephonyManager.getNetworkType());
            phoneNetInfo.put("02", telephonyManager.getNetworkOperatorName());
            phoneNetInfo.put("03", new ConnectManager(context).getNetType());
            total.put("04", phoneNetInfo);
        } catch (JSONException e) {
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Always returns JSON text, at least "{}" when the first field already failed.
        return total.toString();
    }

    /**
     * Discards buffered records without writing them; used when the upload window has expired.
     */
    public void clearPending() {
        this.pending.clear();
    }
}
