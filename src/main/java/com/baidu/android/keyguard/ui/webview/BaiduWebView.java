package com.baidu.android.keyguard.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * WebView for the app's own pages, which call back through a JavaScript interface.
 */
public class BaiduWebView extends BaseWebView {

    public BaiduWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
