/*
 * Background thread that posts the payload as a signed form to the given URL. On HTTP 200 it
 * updates upload timestamps and passes the response body, unzipped if gzip, to the reporter's
 * saveResponse. Whatever the outcome, it clears the uploading flag and closes the client at the
 * end.
 */
package com.baidu.android.keyguard.behavior;

import android.os.Process;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.android.keyguard.utils.LockUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

class RecordUploadThread extends Thread {

    /**
     * Supplies the context and the response-handling methods.
     */
    final BehaviorReporter reporter;
    private final CharSequence url;
    private String records = null;
    /**
     * Filled by buildForm, which appends every time it is called, so it should run once per
     * thread.
     */
    private ArrayList params = new ArrayList();

    public RecordUploadThread(BehaviorReporter reporter, CharSequence url, String records) {
        this.reporter = reporter;
        this.url = url;
        this.records = records;
    }

    /**
     * The signature covers the type name, local IP, current time and a fixed key. The records
     * field carries the Base64 payload. Returns null if UTF-8 is unsupported.
     */
    private UrlEncodedFormEntity buildForm() {
        UrlEncodedFormEntity entity = null;
        String ip = ActiveInfoHelper.getInstance(reporter.context).getLocalIp();
        String name = "keyguardbehavior";
        String time = String.valueOf(System.currentTimeMillis());
        String sign = LockUtils.buildSignature(name, ip, time, "SIGN_SECRET_PLACEHOLDER");
        addParam("type", name);
        addParam("cip", ip);
        addParam("time", time);
        addParam("sign", sign);
        addParam("records", this.records);
        try {
            entity = new UrlEncodedFormEntity(this.params, "utf-8");
            entity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private void addParam(String name, String value) {
        this.params.add(new BasicNameValuePair(name, value));
    }


    @Override
    public void run() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        ProxyHttpClient client = new ProxyHttpClient(reporter.context);
        HttpPost httpPost = new HttpPost(this.url.toString());

        HttpResponse resp;

        try {
            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            // Goes with openContentStream, which unzips the reply when the server honours this
            // header.
            httpPost.addHeader("Accept-Encoding", "gzip");
            httpPost.setEntity(buildForm());
            resp = client.execute(httpPost);
            // Only status 200 counts as success; any other status changes nothing but the
            // uploading flag.
            if (resp.getStatusLine().getStatusCode() == 200) {
                BehaviorPreferences config = BehaviorPreferences.getInstance(reporter.context);
                // Marked as uploaded before the body is read, so a failure while reading the body
                // does not undo it.
                config.markUploaded();
                if (config.needsActiveUpdate()) {
                    config.setActiveTime(System.currentTimeMillis());
                }
                if (config.needsLastUpdate()) {
                    config.setLastUpdate(System.currentTimeMillis());
                }
                HttpEntity entity = resp.getEntity();
                InputStream is = reporter.openContentStream(entity);
                // Body was not gzip-encoded, so it is read as is.
                if (is == null) {
                    is = entity.getContent();
                }
                try {
                    reporter.saveResponse(is);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closed even when saveResponse fails; an IOException from close falls to the
                    // outer catch.
                    is.close();
                }
            }
        } catch (ClientProtocolException e) {
            // upload failed; state is reset below

        } catch (IOException e) {
            // upload failed; state is reset below

        } finally {
            // Runs on every path, failures included; if the flag stayed set, upload would never
            // start another thread.
            BehaviorPreferences.getInstance(reporter.context).setUploading(false);
            client.close();
        }

    }


}
