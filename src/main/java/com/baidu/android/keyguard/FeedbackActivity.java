/*
 * Shows the feedback web page in a BaiduWebView. The URL is the feedback address with common
 * parameters added, and it is loaded again on every onResume. onCreate wires the web client, the
 * back and right buttons and the loading views, starts in the loading state, and exposes
 * FeedbackJavaScriptInterface to the page under a fixed name. showLoading and hideLoading toggle
 * the progress views together with whether the right button can be clicked. onDestroy destroys the
 * WebView.
 */
package com.baidu.android.keyguard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.keyguard.ui.webview.BaiduWebView;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.android.keyguard.utils.BrowserUtils;

public class FeedbackActivity extends BaseActivity {

    BaiduWebView webView = null;

    private Button backButton = null;

    private Button rightButton = null;

    private ProgressBar progressBar = null;
    private View loadingView = null;

    /**
     * The name the page's script uses to reach the interface object.
     */
    private String jsInterfaceName = "FeedbackJavaScriptInterface";

    private View.OnClickListener rightClickListener = new FeedbackReloadListener(this);

    private String buildFeedbackUrl() {
        return ActiveInfoHelper.getInstance(this).appendCommonParams(BrowserUtils.getFeedbackUrl(this));
    }

    void hideLoading() {
        rightButton.setClickable(true);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    void showLoading() {
        // Makes the right button unclickable, so rightClickListener cannot fire while the loading
        // views are showing.
        rightButton.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        webView = (BaiduWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new FeedbackWebViewClient(this));
        
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.title_activity_feedback);

        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(new FeedbackBackListener(this));

        rightButton = (Button) findViewById(R.id.right_button);
        rightButton.setOnClickListener(rightClickListener);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        loadingView = findViewById(R.id.webview_loading);
        showLoading();
        FeedbackJavaScriptInterface jsInterface = new FeedbackJavaScriptInterface(this, this,
                webView);
        // Added in onCreate, before the first loadUrl in onResume; a JavaScript interface only
        // becomes visible to pages loaded after it is added.
        webView.addJavascriptInterface(jsInterface, jsInterfaceName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying releases the WebView's resources. The field is then nulled, so a second
            // call skips this step.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from another screen reloads a fresh page.
        webView.loadUrl(buildFeedbackUrl());
        super.onResume();
    }
}
