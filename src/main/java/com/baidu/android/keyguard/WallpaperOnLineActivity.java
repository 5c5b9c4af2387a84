/*
 * Shows a web wallpaper catalogue in a WebView and exposes a JavaScript interface to the page. It
 * also downloads a chosen wallpaper while a progress dialog is shown. startDownload enqueues the
 * download and registers a ContentObserver on the returned download URI. stopDownload unregisters
 * that observer, cancels the download by id and deletes any file at filePath. onDestroy tears down
 * the WebView, the observer and the dialog. showLoading and showContent toggle between the spinner
 * and the reload button.
 */
package com.baidu.android.keyguard;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.keyguard.downloads.DownloadCanceller;
import com.baidu.android.keyguard.downloads.ext.WallpaperDownloadReceiver;
import com.baidu.android.keyguard.downloads.ext.DownloadEnqueuer;
import com.baidu.android.keyguard.ui.CustomDialog;
import com.baidu.android.keyguard.ui.CustomDialogBuilder;
import com.baidu.android.keyguard.ui.webview.BaseWebView;
import com.baidu.android.keyguard.utils.StatReporter;

import java.io.File;

public class WallpaperOnLineActivity extends BaseActivity {
    
    /**
     * Start page, loaded once in onCreate.
     */
    static String homeUrl = "https://wallpapers.example";
    private View loadingView = null;
    String fileName;
    BaseWebView webView;
    /**
     * Name under which jsInterface is visible to scripts on the loaded pages.
     */
    private String jsInterfaceName = "WallpaperJavaScriptInterface";
    private WallpaperJavaScriptInterface jsInterface;
    private DownloadProgressObserver downloadObserver = null;
    
    // UI
    private TextView backIcon = null;
    private Button updateButton = null;
    private ProgressBar progressBar = null;
    private View.OnClickListener updateClickListener = new WebReloadClickListener(this);
    
    // Wallpaper download
    static final String[] downloadProjection = new String[] { 
            "total_bytes",
            "current_bytes", 
            "_data", 
            "status" };
    /**
     * Static, so it is shared by all instances; each successful startDownload overwrites it. It
     * stays null if enqueueing fails.
     */
    static Uri downloadUri;
    CustomDialog progressDialog;
    TextView progressText;
    /**
     * When non-empty, stopDownload deletes the file at this path and then clears it.
     */
    String filePath;
    private View dialogView;
    private DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_online);
        
        loadingView = findViewById(R.id.wallpaper_webview_loading);
        
        webView = (BaseWebView) findViewById(R.id.wallpaper_webview);
        // JavaScript must be enabled for the page to reach the added interface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        jsInterface = new WallpaperJavaScriptInterface(this, this, webView);
        webView.addJavascriptInterface(jsInterface, jsInterfaceName);
        webView.loadUrl(homeUrl);
        webView.setWebViewClient(new WallpaperWebViewClient(this));
        backIcon = (TextView) findViewById(R.id.title_back_icon);
        backIcon.setOnClickListener(new WebBackClickListener(this));
        updateButton = (Button) findViewById(R.id.title_update_icon);
        updateButton.setOnClickListener(updateClickListener);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        
        // Starts in the loading state; showContent switches to the content state.
        showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy(). The observer and dialog are released
        // afterwards, so none outlives the activity.
        webView.removeAllViews();
        webView.destroy();
        unregisterObserver();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Back first steps through the WebView history, and only closes the screen once no
            // earlier page remains.
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without a network connection, only a toast is shown and nothing is enqueued. Otherwise a
     * progress dialog that ignores outside touches is shown before enqueueing, and it is shown
     * even if enqueueing returns null. The observer is registered only for a non-null URI.
     */
    final void startDownload(String uriString) {
        if (!ConnectManager.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.download_toast_network_error, 
                    Toast.LENGTH_SHORT).show();
        } else {
            LayoutInflater inflater = (LayoutInflater) 
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.wallpaper_download_dialog_view, null);
            progressText = (TextView) dialogView.findViewById(R.id.wallpaper_download_progress);
            CustomDialogBuilder builder = new CustomDialogBuilder(this)
                    .setTitle(R.string.download_running).setContentView(dialogView);
            progressDialog = builder.create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(keyListener);
            progressDialog.show();
            // fileName is the requested target name, and WallpaperDownloadReceiver's class name is
            // handed to the enqueuer.
            downloadUri = DownloadEnqueuer.enqueueDownload(this, uriString, null, 
                    fileName, WallpaperDownloadReceiver.class.getCanonicalName(), 
                    false, false, false);
            if (downloadUri != null) {
                registerObserver(this, downloadUri);
            }
        }
    }
    
    /**
     * Needs downloadUri from a successful enqueue. ContentUris.parseId reads the trailing path
     * segment as the download id to cancel.
     */
    final void stopDownload() {
        unregisterObserver();
        long downloadId = ContentUris.parseId(downloadUri);
        DownloadCanceller canceller = new DownloadCanceller(getContentResolver(), getPackageName());
        canceller.cancel(downloadId);
        
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File f = new File(filePath);
                StatReporter.report("WallpaperOnLineActivity", 
                        "stopDownload---filename = " + f.getName()); 
                // A failed delete is only reported; the finally block still clears filePath, even
                // after an exception.
                if (!f.delete()) {
                    StatReporter.report("WallpaperOnLineActivity", 
                            "Delete file:  " + f + " failed!"); 
                }
            } catch (Exception e) {
                StatReporter.report("WallpaperOnLineActivity", e.toString()); 
            } finally {
                filePath = null;
            }  
        }
    }
    
    /**
     * Calling this more than once is harmless: the field is nulled after unregistering, and a null
     * field is skipped.
     */
    final void unregisterObserver() {
        if (downloadObserver != null) {

            getApplicationContext().getContentResolver().unregisterContentObserver(
                    downloadObserver);
            downloadObserver = null;
        }
    }

    void showContent() {
        updateButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }
    
    void showLoading() {
        updateButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void registerObserver(Context context, Uri downloadUri) {

        // Reuses the existing observer instead of creating a second one.
        if (downloadObserver == null) {
            downloadObserver = new DownloadProgressObserver(this, context);
        }

        // Passing true also delivers changes to URIs below downloadUri to the observer.
        getApplicationContext().getContentResolver().registerContentObserver(downloadUri, true,
                downloadObserver);

    }
}
