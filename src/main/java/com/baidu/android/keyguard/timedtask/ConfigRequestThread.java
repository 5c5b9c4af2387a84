/*
 * Sends one form-encoded POST to the config URL on its own background-priority thread and hands a
 * 200 response body to RemoteConfigParser.handleUrls. The form fields come from SearchFileStore's
 * active parameters for the "keyguardconfig" category. ConfigFetcher starts this thread only when
 * the network is connected.
 */
package com.baidu.android.keyguard.timedtask;

import android.content.Context;
import android.os.Process;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.RemoteConfigParser;
import com.baidu.android.keyguard.utils.SearchFileStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;

class ConfigRequestThread extends Thread {
    private Context context;
    private String url;

    public ConfigRequestThread(Context context, String name, String url) {
        super(name);
        this.context = context;
        this.url = url;
    }

    /**
     * Builds the UTF-8 form body from the shared store's parameters. It returns null only if the
     * encoding is rejected, which cannot happen for UTF-8 because every Java platform must support
     * it.
     */
    private HttpEntity buildRequestEntity() {
        SearchFileStore store = SearchFileStore.getInstance(context);
        List<NameValuePair> params = store.buildActiveParams("keyguardconfig");
        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "utf-8");
            entity.setContentType(URLEncodedUtils.CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        ProxyHttpClient client = LockUtils.createHttpClient(context);
        HttpPost request = new HttpPost(url);
        HttpEntity entity = buildRequestEntity();
        request.setEntity(entity);
        request.setHeader("Content-type", URLEncodedUtils.CONTENT_TYPE);

        try {
            HttpResponse response = client.execute(request);
            // Any status other than 200 drops the response without parsing it. The return still
            // passes through finally, so the client is closed.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return;
            }
            String result = EntityUtils.toString(response.getEntity());
            if (result != null) {
                RemoteConfigParser.handleUrls(context, result);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // Closing here runs on every path: success, the non-200 return, and swallowed protocol
            // or I/O errors, none of which are reported any further.
            client.close();
        }
    }
}
