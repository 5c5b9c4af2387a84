/*
 * Works through the download queue on one worker thread. Each start sets a pending flag. The
 * worker clears the flag, downloads every row with status below 200 in id order, and repeats until
 * a pass begins with no new start, then stops the service. Each row is fetched over HTTP into a
 * file, and progress and a final status are written back: 200, the HTTP code of a non-200
 * response, 400 when there is no content URI, or 495 on any other exception.
 */
package com.baidu.android.keyguard.downloads;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.webkit.URLUtil;

import com.baidu.android.keyguard.utils.StatReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the pending rows of the download provider one after another on a worker thread: fetches
 * each over HTTP into the app's storage, writes progress and status (HTTP style) back to the row
 * and sends DOWNLOAD_COMPLETED to the row's notification class.
 */
public class DownloadService extends Service implements Runnable {

    static final String ACTION_DOWNLOAD_COMPLETED =
            "com.baidu.android.keyguard.intent.action.DOWNLOAD_COMPLETED";

    private Thread worker;
    /**
     * Guarded by the service lock, like worker.
     */
    private boolean pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // A start during a running pass sets the flag again, so the running thread scans once more
        // instead of a second thread starting.
        pending = true;
        if (worker == null) {
            worker = new Thread(this, "DownloadService");
            worker.start();
        }
        // If the process is killed, the system does not recreate the service on its own.
        return START_NOT_STICKY;
    }

    public void run() {
        while (true) {
            synchronized (this) {
                if (!pending) {
                    // Clearing worker and stopping happen under the same lock onStartCommand
                    // takes. Any start is therefore either seen by this check or creates a new
                    // thread.
                    worker = null;
                    stopSelf();
                    return;
                }
                pending = false;
            }
            // A row whose status is 200 or higher drops out of later scans.
            Cursor c = getContentResolver().query(Downloads.CONTENT_URI, new String[] {"_id"},
                    "status<?", new String[] {"200"}, "_id");
            if (c != null) {
                while (c.moveToNext()) {
                    download(ContentUris.withAppendedId(Downloads.CONTENT_URI, c.getLong(0)));
                }
                c.close();
            }
        }
    }

    private void download(Uri row) {
        ContentResolver resolver = getContentResolver();
        Cursor c = resolver.query(row, new String[] {"uri", "cookiedata", "hint", "destination",
                "mimetype", "total_bytes", "notificationpackage", "notificationclass"},
                null, null, null);
        // A row deleted between the scan and this query is skipped.
        if (c == null || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return;
        }
        DownloadRequest request = new DownloadRequest();
        request.uri = c.getString(0);
        request.mimeType = c.getString(4);
        request.totalBytes = c.getInt(5);
        String cookies = c.getString(1);
        String hint = c.getString(2);
        // Destination 4 takes the hint as a file URI giving the exact output path. Otherwise the
        // file goes in external app storage, or internal storage when that is unavailable. It is
        // named by the hint, or by a name guessed from the URL and content type.
        boolean customPath = c.getInt(3) == 4;
        String notificationPackage = c.getString(6);
        String notificationClass = c.getString(7);
        c.close();

        DownloadTask task = new DownloadTask(request);
        ContentValues values = new ContentValues();
        HttpURLConnection conn = null;
        try {
            // When DownloadTask gives no content URI, no request is made and the row ends with
            // status 400.
            if (task.contentUri == null) {
                throw new DownloadStatusException(400, "not allowed: " + request.uri);
            }
            conn = (HttpURLConnection) new URL(task.contentUri).openConnection();
            if (cookies != null) {
                conn.setRequestProperty("Cookie", cookies);
            }
            if (Downloads.getUserAgent() != null) {
                conn.setRequestProperty("User-Agent", Downloads.getUserAgent());
            }
            task.statusCode = conn.getResponseCode();
            if (task.statusCode != HttpURLConnection.HTTP_OK) {
                throw new DownloadStatusException(task.statusCode, "HTTP " + task.statusCode);
            }
            task.mimeType = conn.getContentType();
            task.totalBytes = conn.getContentLength();
            File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
            File file = customPath ? new File(Uri.parse(hint).getPath())
                    : new File(dir, hint != null ? hint
                            : URLUtil.guessFileName(task.contentUri, null, task.mimeType));
            task.filePath = file.getAbsolutePath();
            values.put("_data", task.filePath);
            values.put("mimetype", task.mimeType);
            // getContentLength returns -1 when the length is unknown; that is stored as 0.
            values.put("total_bytes", Math.max(task.totalBytes, 0));
            values.put("status", 192);
            // Zero rows updated means the row was deleted, for example by DownloadCanceller, so
            // the download stops before any body is read.
            if (resolver.update(row, values, null, null) == 0) {
                throw new DownloadAbortException();
            }
            InputStream in = conn.getInputStream();
            task.outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int current = 0;
            long lastUpdate = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                task.outputStream.write(buffer, 0, n);
                current += n;
                // Progress is written at most twice a second; a deleted row cancels the download.
                if (SystemClock.uptimeMillis() - lastUpdate > 500) {
                    lastUpdate = SystemClock.uptimeMillis();
                    values.clear();
                    values.put("current_bytes", current);
                    if (resolver.update(row, values, null, null) == 0) {
                        throw new DownloadAbortException();
                    }
                }
            }
            task.outputStream.close();
            in.close();
            values.clear();
            values.put("current_bytes", current);
            // On success, total_bytes becomes the count actually written, replacing the header's
            // length.
            values.put("total_bytes", current);
            values.put("status", 200);
        } catch (DownloadAbortException e) {
            // The row is already gone, so the final update and the broadcast are skipped.
            closeAndDelete(task);
            return;
        } catch (DownloadStatusException e) {
            values.clear();
            values.put("status", e.statusCode);
        } catch (Exception e) {
            StatReporter.report("DownloadService", e.toString());
            closeAndDelete(task);
            values.clear();
            values.put("status", 495);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The broadcast is sent only when the final status was written and the row names a class.
        // Its data is the row URI, and it targets the stored package and class.
        if (resolver.update(row, values, null, null) > 0 && notificationClass != null) {
            Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETED, row);
            intent.setClassName(notificationPackage, notificationClass);
            sendBroadcast(intent);
        }
    }

    private static void closeAndDelete(DownloadTask task) {
        try {
            if (task.outputStream != null) {
                task.outputStream.close();
            }
        } catch (Exception e) {
            // nothing to keep
        }
        // filePath is set only after a 200 response, so earlier failures have no file to delete.
        if (task.filePath != null) {
            new File(task.filePath).delete();
        }
    }
}
