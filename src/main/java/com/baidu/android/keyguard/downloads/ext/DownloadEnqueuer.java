/*
 * Turns a URL into a new row in the download provider by filling ContentValues and inserting it at
 * DownloadContract.CONTENT_URI, returning the inserted row's URI or null. Both entry points share
 * the same prelude: UpdateRequest parses the URL, and encodeBrackets percent-encodes square
 * brackets before the request string goes into the uri column. enqueueBrowserDownload first
 * requires mounted external storage and attaches the WebView cookies for the URL. enqueueDownload
 * instead creates the target directory and picks the destination, visibility and network columns
 * from its arguments.
 */
package com.baidu.android.keyguard.downloads.ext;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.downloads.DownloadContract;
import com.baidu.android.keyguard.update.UpdateRequest;
import com.baidu.android.keyguard.utils.StatReporter;

import java.io.File;

/**
 * Enqueues downloads with the download provider.
 */
public class DownloadEnqueuer {
	 /**
	  * The file name is guessed from the URL alone, with empty content-disposition and MIME type,
	  * and is used both for the hint column and in the no-storage toast. Returns null without
	  * inserting when storage is not mounted or the URL cannot be parsed; otherwise the pending
	  * toast is shown after the insert without checking the returned URI.
	  */
	 public static Uri enqueueBrowserDownload(Context context, String url, String notificationClass){
		 String filename = URLUtil.guessFileName(url, "", "");

	        // Check to see if we are allowed to download this file.  Show toast
	        // if we aren't.
	        String storageState = Environment.getExternalStorageState();
	        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
	            // Shared storage gets the busy message; every other unmounted state gets the
	            // no-card message, which names the guessed file.
	            if (storageState.equals(Environment.MEDIA_SHARED)) {
	                Toast.makeText(context, context.getString(R.string.download_sdcard_busy_dlg_msg),
	                        Toast.LENGTH_SHORT).show();
	            } else {
	                Toast.makeText(context, context.getString(R.string.download_no_sdcard_dlg_msg,
	                        filename), Toast.LENGTH_SHORT).show();
	            }
	            return null;
	        }

	        UpdateRequest request;
	        // Any exception from parsing or bracket encoding is reported and turns into a null
	        // result, so callers must handle null.
	        try {
	            request = new UpdateRequest(url);
	            request.url = encodeBrackets(request.url);
	        } catch (Exception e) {
	            StatReporter.report("DownloadFile", "Exception trying to parse url:" + url);
	            return null;
	        }

	        // getCookie yields null when there are no cookies for this URL, and that value is
	        // stored in cookiedata as it is.
	        String cookies = CookieManager.getInstance().getCookie(url);

	        // Start the download
	        ContentValues values = new ContentValues();
	        values.put("uri", request.toString());
            values.put("cookiedata", cookies);
	        values.put("notificationpackage", context.getPackageName());
	        values.put("notificationclass", notificationClass);
	        values.put("visibility", 1);
            values.put("hint", filename);
	        values.put("description", request.description);
	        Uri downloadUri = context.getContentResolver().insert(DownloadContract.CONTENT_URI, values);
	        // 提示开始下载
	        Toast.makeText(context, R.string.download_pending, Toast.LENGTH_SHORT).show();
	        return downloadUri;
	 }
    /**
     * Creates path if it is missing, then inserts a row whose destination depends on having both a
     * path and a filename. visible picks one of two visibility values, visibleInDownloadsUi is
     * stored as given, and mobile adds an allowed_network_types column that is otherwise left out.
     * Returns the inserted URI, or null when the URL fails to parse.
     */
    public static Uri enqueueDownload(Context context, String url, String path, String filename, 
            String tag, boolean visibleInDownloadsUi, boolean visible, boolean mobile) {

        // Make sure the target directory exists
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent directories of path.
                dir.mkdirs();
            }
        }

        UpdateRequest request;
        try {
            request = new UpdateRequest(url);
            request.url = encodeBrackets(request.url);
        } catch (Exception e) {
            // A parse failure prints the stack trace and returns null; nothing is inserted.
            e.printStackTrace();
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("uri", request.toString());
        values.put("notificationpackage", context.getPackageName());
        values.put("notificationclass", tag);
        boolean customPath = !TextUtils.isEmpty(path) && !TextUtils.isEmpty(filename);
        if (customPath) {
            values.put("destination", 
                    4);
            values.put("hint", "file://" + path + File.separator + filename);
        } else {
            values.put("destination",
                    0);
        }
        values.put("no_integrity", true);
        values.put("description", request.description);
        values.put("visibility", 
                visible ? 
                0 :
                2);
        values.put("is_visible_in_downloads_ui", visibleInDownloadsUi);
        if(mobile){
            values.put("allowed_network_types", 2);
        }
        // The bare filename goes into the entity column, which WallpaperDownloadReceiver queries
        // and passes on to its crop intent.
        values.put("entity", filename);
        Uri downloadUri = context.getContentResolver().insert(DownloadContract.CONTENT_URI, values);
        // The URI is reported even when it is null, then returned.
        StatReporter.report("DownloadFile", "download uri:" + downloadUri);
        return downloadUri;
    }

    /**
     * Percent-encodes only '[' and ']' using the lowercase hex of the char code, so "a[1]" becomes
     * "a%5b1%5d"; every other character, including an existing '%', passes through unchanged. The
     * first loop only scans, so a URL with no brackets is returned as the same String without
     * building a copy.
     */
    private static String encodeBrackets(String url) {
        boolean hasBrackets = false;
        for (char c: url.toCharArray()) {
            if (c == '[' || c == ']') {
                hasBrackets = true;
                break;
            }
        }

        if (hasBrackets) {
            StringBuilder b = new StringBuilder("");
            for (char c: url.toCharArray()) {
                if (c == '[' || c == ']') {
                    b.append('%');
                    b.append(Integer.toHexString(c));
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }
        return url;
    }
}
