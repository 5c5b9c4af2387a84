/*
 * Decides when recorded behavior is due for upload, builds a compressed Base64 payload of version,
 * device snapshot and stored records, and starts a RecordUploadThread to post it. The uploading
 * flag in BehaviorPreferences is set by upload and cleared by the thread, so only one upload runs
 * at a time. The thread calls back into openContentStream and saveResponse, which pass the server
 * reply to RemoteConfigParser.
 */
package com.baidu.android.keyguard.behavior;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.RemoteConfigParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BehaviorReporter {

    private static volatile BehaviorReporter instance = null;
    Context context = null;

    private BehaviorRecorder recorder = null;
    /**
     * Mutable endpoint; upload adds common query parameters to it before each request.
     */
    public static String serverUrl = "http://lockscreen.example/commonapi/keyguardbehavior";

    private BehaviorReporter(Context ctx) {
        this.context = ctx.getApplicationContext();
        this.recorder = BehaviorRecorder.getInstance(context);
    }

    public static BehaviorReporter getInstance(Context ctx) {
        if (instance == null) {
            instance = new BehaviorReporter(ctx);
        }
        return instance;
    }

    /**
     * Returns a GZIPInputStream when Content-Encoding contains "gzip" in any case, otherwise null
     * so the caller falls back to the raw content. Checked exceptions from opening the stream are
     * rethrown unchecked.
     */
    InputStream openContentStream(HttpEntity entity) {
        try {
            Header header = entity.getContentEncoding();
            if (header != null) {
                if (header.getValue().toLowerCase().indexOf("gzip") != -1) {
                    return new GZIPInputStream(entity.getContent());
                }
            }
        } catch (Throwable th) {

            throw rethrow(th);

        }


        return null;
    }

    /**
     * Reads the body in 1024-byte chunks, decodes each with the platform default charset, trims
     * the result and passes it to handleSwitch.
     */
    void saveResponse(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];

        final StringBuffer content = new StringBuffer();
        int len;
        while ((len = in.read(buffer)) != -1) {
            content.append(new String(buffer, 0, len));
        }
        String response = content.toString().trim();
        RemoteConfigParser.handleSwitch(context, response);
    }

    /**
     * Four cases. Interval elapsed and not expired: upload, first flushing pending records if the
     * cache file is empty. Interval not elapsed, but cached data and not expired: upload. Expired
     * while recording: wipe all records and reset expiry. Otherwise: skip.
     */
    private boolean shouldUpload() {
        boolean canUpload = true;
        BehaviorPreferences config = BehaviorPreferences.getInstance(context);
        File cacheFile = new File(context.getFilesDir(), BehaviorPreferences.CACHE_NAME);
        long uploadExpireTime = config.getUploadExpireTime();
        long nowTime = System.currentTimeMillis();
        long keyguardInterval = config.getUploadInterval();
        long lastTime = config.getLastUploadTime();
        // Example: interval 3600000, last upload 0, now 4000000, expiry 5000000 takes this branch,
        // since 4000000 - 0 >= 3600000 and 4000000 <= 5000000.
        if ((nowTime - lastTime) >= keyguardInterval && nowTime <= uploadExpireTime) {
            if (cacheFile.length() <= 0) {
                BehaviorRecorder.getInstance(context).flushAll();
                config.resetUploadState();
                // Checked again after the synchronous flush; still empty means there is nothing to
                // send.
                if (cacheFile.length() <= 0) {
                    canUpload = false;
                }
            }
        } else if (cacheFile.length() > 0 && nowTime <= uploadExpireTime) {
            // cached records exist and have not expired: upload is allowed
        } else if (nowTime > uploadExpireTime && config.isRecording()) {
            // Both stored and buffered records are discarded, so stale data from before expiry is
            // never uploaded.
            config.clearRecords();
            BehaviorRecorder.getInstance(context).clearPending();
            config.resetExpiry();
            canUpload = false;
        } else {
            canUpload = false;
        }
        return canUpload;
    }


    /**
     * Keys "01" version, "02" device snapshot and "03" stored records are each gated by their own
     * preference flag. A JSONException skips the remaining keys but still sends what was built.
     */
    public String buildPayload() {
        byte[] bytes;
        JSONObject payload = new JSONObject();
        BehaviorPreferences behaviorPreferences = BehaviorPreferences.getInstance(context);
        try {
            if (behaviorPreferences.isVersionReportEnabled()) {
                payload.put("01", "1.1");
            }

            if (behaviorPreferences.isDeviceReportEnabled()) {
                String deviceInfo = recorder.collectDeviceInfo();
                if (!TextUtils.isEmpty(deviceInfo)) {
                    payload.put("02", new JSONObject(deviceInfo));
                }
            }
            if (behaviorPreferences.isRecording()) {
                String records = recorder.getStoredData();
                if (!TextUtils.isEmpty(records)) {
                    payload.put("03", new JSONArray(records));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bytes = LockUtils.gzip(payload.toString().getBytes());
        // mark the payload with a fixed two-byte header
        bytes[0] = 117;
        // Overwrites the first two bytes of the gzip output before encoding; Base64.DEFAULT
        // inserts line breaks into the result.
        bytes[1] = 123;
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public void uploadIfDue() {
        if (shouldUpload()) {
            upload();
        }
    }

    public void upload() {
        BehaviorPreferences config = BehaviorPreferences.getInstance(context);
        // Skips when an upload is already running or there is no network. The flag is set before
        // the thread starts and cleared in that thread's finally block.
        if (!config.isUploading() && ConnectManager.isNetworkConnected(context)) {
            config.setUploading(true);
            // The payload is built on the calling thread, not the upload thread.
            String payload = buildPayload();
            String url = ActiveInfoHelper.getInstance(context).appendCommonParams(serverUrl);
            Thread requestThread = new RecordUploadThread(this, url, payload);
            requestThread.start();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
