// Stand-in for the maker's HTTP client library (not served by any registry): an Apache DefaultHttpClient.
// Setting: the JVM system property "keyguard.proxy" (e.g. http://127.0.0.1:8765) sends every request to
// that address instead, keeping its path and query, so the local stub server answers for the real hosts.
package com.baidu.android.common.net;

import android.content.Context;

import java.io.IOException;
import java.net.URI;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProxyHttpClient extends DefaultHttpClient {

    public ProxyHttpClient(Context context) {
        super();
    }

    @Override
    public CloseableHttpResponse execute(HttpUriRequest request) throws IOException {
        String proxy = System.getProperty("keyguard.proxy");
        if (proxy != null && proxy.length() > 0 && request instanceof HttpRequestBase) {
            URI target = URI.create(proxy);
            URI uri = request.getURI();
            ((HttpRequestBase) request).setURI(target.resolve(uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())));
        }
        return super.execute(request);
    }
}
