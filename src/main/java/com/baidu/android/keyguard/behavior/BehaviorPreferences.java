/*
 * Keeps the behaviour statistics settings in a private SharedPreferences file, and the pending
 * records as one JSON array in a file in the app's files directory. Each switch getter defaults to
 * on until setSwitch stores a value or disableAllSwitches turns all three off. Records are
 * appended by writeRecords, either directly or through a RecordWriteThread, and markUploaded
 * deletes them after stamping the upload time. writeRecords, getString and clearRecords share the
 * instance lock, so one read-rewrite of the file does not interleave with another.
 */
package com.baidu.android.keyguard.behavior;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The switches and upload state of the behaviour statistics, and the cache file of the records
 * (one JSON array under the files folder).
 */
public final class BehaviorPreferences {

    public static final String CACHE_NAME = "keyguard_behavior_records";

    /** The switches the server sends: "01" version, "02" device, "03" records. */
    public static List subCategories = Arrays.asList("01", "02", "03");

    /**
     * One day is 86,400,000 ms; the long factor makes the last multiplication long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static volatile BehaviorPreferences instance = null;

    private final Context context;

    private final SharedPreferences prefs;

    /**
     * Volatile, so a change made on one thread is seen by others. It is held only in memory and
     * starts false in each process.
     */
    private volatile boolean uploading = false;

    private BehaviorPreferences(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = context.getSharedPreferences("keyguard_behavior", Context.MODE_PRIVATE);
        // Sets the expiry seven days ahead only when no expiry time is stored yet; otherwise the
        // stored time is kept.
        if (!prefs.contains("pingback_time")) {
            resetExpiry();
        }
    }

    public static synchronized BehaviorPreferences getInstance(Context ctx) {
        if (instance == null) {
            instance = new BehaviorPreferences(ctx);
        }
        return instance;
    }

    public boolean isRecording() {
        return prefs.getBoolean("ue_sub_03", true);
    }

    public boolean isVersionReportEnabled() {
        return prefs.getBoolean("ue_sub_01", true);
    }

    public boolean isDeviceReportEnabled() {
        return prefs.getBoolean("ue_sub_02", true);
    }

    /** Appends the records to the cache file named by name. */
    public synchronized void writeRecords(String name, List records) {
        // An empty list returns before the file is touched.
        if (records.isEmpty()) {
            return;
        }
        try {
            // The whole stored array is read, the new records are appended in order, and the file
            // is rewritten in full. If the stored text does not parse, the call stops before
            // writing and the error is only printed.
            String stored = getString(name);
            JSONArray array = stored.length() > 0 ? new JSONArray(stored) : new JSONArray();
            for (Object record : records) {
                array.put(record);
            }
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
            out.write(array.toString().getBytes("utf-8"));
            out.close();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveRecordsAsync(String name, List records) {
        new RecordWriteThread(this, name, records).start();
    }

    /** The text of the cache file named by name, "" when there is none. */
    public synchronized String getString(String name) {
        File file = new File(context.getFilesDir(), name);
        // File.length() is 0 for a missing file. Opening it then throws FileNotFoundException,
        // which is an IOException, so a missing cache reads as "".
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            in.close();
        } catch (IOException e) {
            return "";
        }
        return new String(bytes, java.nio.charset.Charset.forName("utf-8"));
    }

    public synchronized void clearRecords() {
        new File(context.getFilesDir(), CACHE_NAME).delete();
    }

    public long getUploadExpireTime() {
        return prefs.getLong("pingback_time", 0);
    }

    /** The server's upload threshold (1-300, default 10), in hours. */
    public long getUploadInterval() {
        // The stored value is in hours; for example, 10 gives 10 × 3,600,000 = 36,000,000 ms.
        return (long) (prefs.getFloat("threshold", 10) * 3600 * 1000);
    }

    public long getLastUploadTime() {
        return prefs.getLong("last_upload_time", 0);
    }

    public void resetUploadState() {
        prefs.edit().putLong("last_upload_time", System.currentTimeMillis()).commit();
    }

    public void resetExpiry() {
        // That is 7 × 86,400,000 = 604,800,000 ms after now.
        setPingbackTime(System.currentTimeMillis() + 7 * DAY);
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /** Stamps the upload time and empties the cache, whose records the server now has. */
    public void markUploaded() {
        resetUploadState();
        clearRecords();
    }

    public boolean needsActiveUpdate() {
        // True until setActiveTime has stored any value, whatever the value is.
        return !prefs.contains("active_time");
    }

    public void setActiveTime(long time) {
        prefs.edit().putLong("active_time", time).commit();
    }

    public boolean needsLastUpdate() {
        // With no stored time the default is 0, so the difference equals the whole current time
        // and this is true. Once a time is stored, it turns true again a full day after that time.
        return System.currentTimeMillis() - prefs.getLong("last_update", 0) >= DAY;
    }

    public void setLastUpdate(long time) {
        prefs.edit().putLong("last_update", time).commit();
    }

    public void disableAllSwitches() {
        SharedPreferences.Editor editor = prefs.edit();
        // All three switches are written in one editor with one commit, so they change together.
        for (Object category : subCategories) {
            editor.putBoolean("ue_sub_" + category, false);
        }
        editor.commit();
    }

    public void setSwitch(String key, boolean on) {
        prefs.edit().putBoolean(key, on).commit();
    }

    public void setPingbackTime(long time) {
        prefs.edit().putLong("pingback_time", time).commit();
    }

    public void setThreshold(double threshold) {
        prefs.edit().putFloat("threshold", (float) threshold).commit();
    }

    public void setFeedbackPeriod(long period) {
        prefs.edit().putLong("feedback_period", period).commit();
    }

    public boolean hasFirstUseTime() {
        return prefs.contains("first_use_time");
    }

    public void setFirstUseTime(long time) {
        prefs.edit().putLong("first_use_time", time).commit();
    }

    public boolean hasUpdateCheckTime() {
        return prefs.contains("update_check_time");
    }

    public void setUpdateCheckTime(long time) {
        prefs.edit().putLong("update_check_time", time).commit();
    }
}
