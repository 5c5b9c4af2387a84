/*
 * Runs one timed refresh for weather or query content on a background thread: it builds a form
 * POST from SearchFileStore parameters, reads a 200 response, and hands the body to
 * handleResponse. That step parses the data, saves it on separate threads and reports failures
 * through local broadcasts. When any body arrived, it also starts the statistics upload, the
 * config fetch and an automatic update check. Every run that builds an entity ends by asking
 * QueryUpdateService to schedule the next update.
 */
package com.baidu.android.keyguard.timedtask;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.android.keyguard.ContentType;
import com.baidu.android.keyguard.QueryUpdateService;
import com.baidu.android.keyguard.data.QueryWord;
import com.baidu.android.keyguard.data.WeatherInfo;
import com.baidu.android.keyguard.update.ApkInstaller;
import com.baidu.android.keyguard.update.UpdateCallback;
import com.baidu.android.keyguard.update.UpdateChecker;
import com.baidu.android.keyguard.update.UpdateManager;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.SearchFileStore;
import com.baidu.android.keyguard.utils.SettingsUtils;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class TimedTaskWorker extends Thread {
    private static final String TAG = "TimedTask";

    /**
     * The helper threads and callbacks in this package read context and handler directly. The
     * handler from TimedTaskScheduler is bound to the main looper, so the runnables they post run
     * there.
     */
    Context context;
    Handler handler;
    /**
     * Both callbacks keep this worker so they can reach its context and handler.
     * ClientUpdaterCallback falls back on updateCallback when the automatic check fails.
     */
    UpdateCallback updateCallback = new UpdateCallbackAdapter(this);
    private IClientUpdaterCallback clientCallback = new ClientUpdaterCallback(this);

    private String url;
    /**
     * The constructor overwrites this with its enabled argument. Its only use is as the auto flag
     * passed to SearchFileStore.addAuto.
     */
    private boolean forceRefresh = true;
    private ContentType type;

    public TimedTaskWorker(Context context, Handler handler, String name, ContentType type,
            String url, boolean enabled) {
        super(name);
        this.context = context;
        this.handler = handler;
        this.type = type;
        this.url = url;
        this.forceRefresh = enabled;
    }

    /**
     * Returns null for any type other than Weather or Query, which makes run skip the request, the
     * response handling and the rescheduling. Otherwise the common fields come first (active,
     * location, access point, auto). After them, Weather adds city and province, and Query asks
     * for 50 rows per page through "rn".
     */
    private HttpEntity buildEntity(ContentType type) {
        String category = null;
        switch (type) {
            case Weather:
                category = "weather";
                break;
            case Query:
                category = "hotword";
                break;
        }
        if (category == null)
            return null;
        SearchFileStore store = SearchFileStore.getInstance(context);
        List<NameValuePair> params = store.buildActiveParams(category);

        store.addLocation(params);
        store.addApInfo(params);
        store.addAuto(params, forceRefresh);

        switch (type) {
            case Weather:
                store.addCityProvince(params);
                break;
            case Query:
                // 设置查询一页条数
                int pageSize = 50;
                params.add(new BasicNameValuePair("rn", String.valueOf(pageSize)));
                break;
        }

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
        StatReporter.report(TAG, "TimedTaskWorker run begin mType:" + type);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HttpEntity entity = buildEntity(type);

        if (entity != null) {
            StatReporter.report(TAG, "TimedTaskWorker run mUrl:" + url);
            try {
                StatReporter.report(TAG, "TimedTaskWorker run mUrl:" + entity.getContent());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            HttpPost request = new HttpPost(url);
            request.setEntity(entity);
            request.setHeader("Content-type", URLEncodedUtils.CONTENT_TYPE);
            // result stays null both when the status is not 200 and when the request throws, and
            // handleResponse treats the two cases alike.
            String result = null;

            ProxyHttpClient client = LockUtils.createHttpClient(context);

            try {
                HttpResponse response = client.execute(request);
                StatReporter.report(TAG,
                        "TimedTaskWorker run response status:"
                                + response.getStatusLine().getStatusCode());
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    result = null;
                } else {
                    result = EntityUtils.toString(response.getEntity());
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            } finally {
                // The client is closed before the body is handled, so parsing and the follow-up
                // threads never hold the connection.
                client.close();
            }

            handleResponse(result, type);

            StatReporter.report(TAG, "TimedTaskWorker run end");
        }
    }

    /**
     * Result codes sent to receivers: 0 comes from the save threads after a successful save, 1
     * when no body arrived, and 2 when a body arrived but parsed to an empty or null list.
     */
    private void handleResponse(String result, ContentType type) {

        if (result != null) {

            switch (type) {
                case Query:
                    List<QueryWord> words = QueryWord.parseQueryWords(result);
                    // The update time is recorded when the save thread starts, not when it
                    // finishes, and only for Query; Weather records no time.
                    if (words != null && words.size() > 0) {
                        SettingsUtils.setQueryAvailable(context, true);
                        // save in thread
                        new SaveQueryThread(this, "keyguard_thread_savequery", words).start();
                        SettingsUtils.setQueryUpdateTime(context,
                                Calendar.getInstance().getTimeInMillis());
                    } else {
                        broadcastRefreshResult(2);
                    }
                    break;
                case Weather:
                    List<WeatherInfo> infoList = WeatherInfo.parseList(context, result);
                    if (infoList != null && infoList.size() > 0) {
                        SettingsUtils.setWeatherAvailable(context, true);
                        new SaveWeatherThread(this, "keyguard_thread_saveweather", infoList).start();
                    } else {
                        broadcastWeatherResult(2);
                    }
                    break;
            }

            // upload statistic data.
            new StatisticsThread(this, "keyguard_thread_uestatistic").start();
            // This runs for any non-null body, even one that parsed to nothing. fetchConfig(false)
            // still needs SearchUrls.shouldRequestConfig to allow it and a connected network.
            new ConfigFetcher(context).fetchConfig(false);
            // check update
            UpdateManager.getInstance(context);
            if (ApkInstaller.shouldCheckUpdate(context)) {
                // Passes clientCallback, so the outcome comes back through ClientUpdaterCallback
                // rather than UpdateCallbackAdapter.
                UpdateChecker.checkUpdateAuto(context.getApplicationContext(), clientCallback);
            }
        } else {
            switch (type) {
                case Query:
                    broadcastRefreshResult(1);
                    break;
                case Weather:
                    broadcastWeatherResult(1);
                    break;
            }
        }

        // SCHEDULE_UPDATE also ends the service that started this run (Query gets no alarm).
        switch (type) {
            case Query:
            case Weather:
                Intent delayIntent = new Intent(context, QueryUpdateService.class);
                delayIntent.setAction("com.baidu.android.keyguard.action.SCHEDULE_UPDATE");
                // The type travels as its enum constant name, for example "Weather" or "Query".
                delayIntent.putExtra("type", type.name());
                context.startService(delayIntent);
                break;
        }
    }

    /**
     * Used for Query failures; the matching success broadcast with result 0 comes from
     * SaveQueryThread.
     */
    private void broadcastRefreshResult(int result) {
        Intent intent = new Intent("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
        intent.putExtra("result", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Used for Weather failures with code 1 or 2. SaveWeatherThread's success broadcast on the
     * same action carries no result extra.
     */
    private void broadcastWeatherResult(int result) {
        Intent intent = new Intent("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE");
        intent.putExtra("result", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
