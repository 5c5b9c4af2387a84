package com.baidu.android.keyguard.ui.webview;

import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's web screens; pages load inside the WebView.
 */
public class BaseWebViewClient extends WebViewClient {
}
