/*
 * Checks a server for a client update, either when asked or automatically after connectivity
 * changes, and reports the result through a caller-supplied callback. getInstance builds one
 * shared instance holding a main-looper Handler, a connectivity receiver and a Runnable.
 * autoCheckUpdate stores the callback, interval and encoded parameters, then registers the
 * receiver; each broadcast reaches scheduleClientUpdate, which posts the Runnable 20 s later, and
 * the Runnable calls doAutoUpdate, which starts a worker thread only once the interval has passed
 * since the last successful check. forceCheckUpdate starts a worker at once, and the worker
 * performs an HTTP GET and calls onCompleted, onError or onException on its own thread.
 */
package com.baidu.sdk.clientupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.baidu.android.common.net.ProxyHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：移动客户端更新类，为单例类
 */
public final class ClientUpdater {
    /**
     * The single shared instance, created lazily by getInstance under the class lock.
     */
    private static ClientUpdater mClientUpdater = null;
    /**
     * Created once and reused, so the object that scheduleClientUpdate posts is the same one that
     * removeCallbacks later matches and removes.
     */
    private static Runnable mClientUpdateRunnable = null;

    private static final String TAG = "ClientUpdater";
    private static final boolean DEBUG = true;
    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
     */
    private static final long TIMELIMIT = 1000 * 60 * 60 * 24;// 一天的ms数
    /**
     * Each broadcast removes any pending check before posting a new one, so a burst of
     * connectivity changes leads to one check 20 s after the last change.
     */
    private static final long DELAYTIME = 20000;// 20s

    private Context mContext;
    private Handler mHandler;

    /**
     * Set true by doAutoUpdate and false by forceCheckUpdate and cancelAutoCheckUpdate; a new
     * worker copies it when constructed, and processUpdateURL reads it.
     */
    private boolean mIsAutoUpdate = false;
    /**
     * Base64 parameters of the latest forced check; only a worker built in forced mode appends
     * them to the request.
     */
    private String jsonObjectString;
    private JSONObject mJSONObjectParam;
    private Resources mResources;
    private IClientUpdaterCallback mIClientUpdaterCallback;

    // 版本信息
    private String mVersionName = "0.0.0.0";
    private int mVersionCode = -1;

    /**
     * Minimum hours between automatic checks; doAutoUpdate converts it to milliseconds, so 1.5
     * becomes 5,400,000.
     */
    private double mIntervalHour;

    /**
     * Lets cancelAutoCheckUpdate unregister only after a registration, since Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private Boolean isRegisterReceiver = false;

    private BroadcastReceiver mUpdateReceiver;
    private IntentFilter mIntentFilter;

    /**
     * The Handler uses the context's main looper, so the posted Runnable and doAutoUpdate run on
     * the main thread, while the network request runs on a separate worker thread.
     */
    private ClientUpdater(Context context) {
        mContext = context;
        if (mHandler == null) {
            mHandler = new Handler(mContext.getMainLooper());
        }

        if (mClientUpdateRunnable == null) {
            mClientUpdateRunnable = new Runnable() {

                @Override
                public void run() {
                    if (DEBUG) {
                        Log.d(TAG, "background Check ClientUpdate!");
                    }
                    doAutoUpdate();
                }
            };
        }

        // Every connectivity broadcast only schedules; whether a check actually runs is decided
        // later by scheduleClientUpdate and doAutoUpdate.
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Constants.DEBUG) {
                    Log.e(TAG, "receive:" + ConnectivityManager.CONNECTIVITY_ACTION);
                }
                scheduleClientUpdate();
            }
        };

        mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    }

    /**
     * getInstance
     * 
     * @param context
     */
    public synchronized static ClientUpdater getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored, and
        // setContext is the way to replace it.
        if (mClientUpdater == null) {
            mClientUpdater = new ClientUpdater(context);
        }
        return mClientUpdater;
    }

    /**
     * setContext
     * 
     * @param context
     */
    public void setContext(Context context) {
        // Affects later permission, network and storage calls and new workers, but not the
        // receiver, which stays on the application context it was registered with.
        mContext = context;
    }

    /**
     * 自动检测更新
     * 
     * @param intervalHour
     *            距离上一次检查更新时间间隔
     * @param clientUpdaterCallback
     *            IClientUpdaterCallback
     * @param mJson
     *            参数
     */
    public void autoCheckUpdate(double intervalHour, IClientUpdaterCallback clientUpdaterCallback, JSONObject mJson) {
        // All three arguments must be valid; otherwise the method only logs and returns, leaving
        // any earlier callback, interval and registration in place.
        if ((intervalHour > 0) && (clientUpdaterCallback != null) && (mJson != null)) {
            mIClientUpdaterCallback = clientUpdaterCallback;
            mIntervalHour = intervalHour;
            // Missing permissions are reported as msgId "1" through onError, and nothing is stored
            // or registered.
            final Boolean isOk = Utility.checkCallingPermission(mContext);
            if (isOk == false) {
                StringBuilder mErrorBuilder = new StringBuilder();
                mErrorBuilder.append("请加入权限：ACCESS_NETWORK_STATE、INTERNET、GET_TASKS");
                JSONObject errorObject = new JSONObject();

                try {
                    errorObject.put("msgId", "1");
                    errorObject.put("messageDetail", mErrorBuilder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mIClientUpdaterCallback.onError(errorObject);
                return;
            }
            // Persisted through Utility so an automatic worker can read the parameters back later;
            // each call overwrites what the previous call stored.
            final String autoJsonObjectString = Utility.parseJSONObjectToBase64String(mJson);
            Utility.setAutoClientUpdateUrlParam(mContext, autoJsonObjectString);

            // 注册网络状态变化的Receiver
            // Registered on the application context, which setContext does not change, so cancel
            // unregisters from the same context.
            mContext.getApplicationContext().registerReceiver(mUpdateReceiver, mIntentFilter);
            isRegisterReceiver = true;
        } else {
            Log.e(TAG, "intervalHour < 0 或者 clientUpdaterCallback为null或者JSONObject为null");
            return;
        }
    }

    /**
     * 取消自动检测更新
     */
    public void cancelAutoCheckUpdate() {
        // Only stops future automatic checks; a worker thread already running still completes and
        // calls the callback.
        mIsAutoUpdate = false;
        // A check that a connectivity change has scheduled is dropped too.
        mHandler.removeCallbacks(mClientUpdateRunnable);
        // 取消注册Receiver
        if (isRegisterReceiver) {
            mContext.getApplicationContext().unregisterReceiver(mUpdateReceiver);
        }
        isRegisterReceiver = false;
    }

    /**
     * 强制检测更新
     * 
     * @param clientUpdaterCallback
     *            IClientUpdaterCallback
     * @param mJson
     *            参数
     */
    public void forceCheckUpdate(IClientUpdaterCallback clientUpdaterCallback, JSONObject mJson) {

        // A forced check skips both the interval test and the foreground test, so it runs even
        // while the app is in the foreground.
        if ((clientUpdaterCallback != null) && (mJson != null)) {
            mIClientUpdaterCallback = clientUpdaterCallback;
            final Boolean isOk = Utility.checkCallingPermission(mContext);
            if (isOk == false) {
                StringBuilder mErrorBuilder = new StringBuilder();
                mErrorBuilder.append("请加入权限：ACCESS_NETWORK_STATE、INTERNET、GET_TASKS");
                JSONObject errorObject = new JSONObject();

                try {
                    errorObject.put("msgId", "1");
                    errorObject.put("messageDetail", mErrorBuilder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mIClientUpdaterCallback.onError(errorObject);
                return;
            }

            // No network is reported as msgId "2" and no request is made.
            final boolean isNetWorkEnabled = Utility.isNetWorkEnabled(mContext);
            if (!isNetWorkEnabled) {
                StringBuilder mErrorBuilder = new StringBuilder();
                mErrorBuilder.append("当前网络不可用!");
                JSONObject errorObject = new JSONObject();

                try {

                    errorObject.put("msgId", "2");
                    errorObject.put("messageDetail", mErrorBuilder.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mIClientUpdaterCallback.onError(errorObject);
                return;
            }

            // Must be set before the worker is constructed, because the worker's field initialiser
            // copies this value at that moment.
            jsonObjectString = Utility.parseJSONObjectToBase64String(mJson);

            // Clearing the flag before the worker is built makes it use the parameters just
            // encoded instead of the stored automatic ones.
            mIsAutoUpdate = false;
            (new ClientUpdaterWorker()).start();
        } else {
            Log.e(TAG, " clientUpdaterCallback为null或者JSONObject为null");
            return;
        }
    }

    /**
     * 
     * 方法说明 scheduleClientUpdate
     */
    private void scheduleClientUpdate() {
        if (mHandler != null) {
            // While the app is in the foreground nothing is posted; with no network nothing is
            // posted either, and an earlier pending check is left in place because removeCallbacks
            // runs only in the network branch.
            if (Utility.isAppForground(mContext)) {
                if (DEBUG) {
                    Log.d(TAG, "应用位于前台，不发起自动检查更新请求;");
                }
            } else {
                if (Utility.isNetWorkEnabled(mContext)) {
                    mHandler.removeCallbacks(mClientUpdateRunnable);
                    if (DEBUG) {
                        Log.d(TAG, "延迟20秒，因为有时CONNECTIVITY_CHANGE Action会很频繁");
                    }
                    mHandler.postDelayed(mClientUpdateRunnable, DELAYTIME);
                }
            }
        }
    }

    /**
     * 
     * 方法说明 自动检测更新方法
     */
    void doAutoUpdate() {
        // 检测更新
        mIsAutoUpdate = true;
        // Runs on the main thread via the Handler, and marks auto mode before any worker is built
        // so the worker picks up the stored parameters.
        final long currentTime = System.currentTimeMillis();

        if (DEBUG) {
            Log.d(TAG, "接收到网络状态的变化，检测上次更新时间");
            Log.d(TAG, "设置的检查更新的间隔时间： " + (long) (mIntervalHour * DateUtils.HOUR_IN_MILLIS) + "ms");
            Log.d(TAG, "当前时间：" + currentTime);
            Log.d(TAG, "上次检查更新时间： " + Utility.getClientUpdateTimeLast(mContext));
        }

        // The comparison is strict: with a 24 h interval (86,400,000 ms), a last success at
        // 1,000,000 and now 87,400,001 gives 86,400,001, so a check runs, while a difference of
        // exactly 86,400,000 does not. The time is saved only on HTTP 200, so failed checks are
        // retried on the next broadcast.
        if (currentTime - Utility.getClientUpdateTimeLast(mContext) > (long) (mIntervalHour * DateUtils.HOUR_IN_MILLIS)) {
            if (DEBUG) {
                Log.d(TAG, "大于设置的时间间隔，当前存在网络连接时进行更新检查 ");
            }
            // The network is checked again because its state may have changed during the 20 s
            // delay.
            final boolean isNetWorkEnabled = Utility.isNetWorkEnabled(mContext);
            if (!isNetWorkEnabled) {
                StringBuilder mErrorBuilder = new StringBuilder();
                mErrorBuilder.append("当前网络不可用!");
                JSONObject errorObject = new JSONObject();

                try {
                    errorObject.put("msgId", "2");
                    errorObject.put("messageDetail", mErrorBuilder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Relies on the callback stored by autoCheckUpdate.
                mIClientUpdaterCallback.onError(errorObject);
                if (DEBUG) {
                    Log.d(TAG, "当前网络不可用! ");
                }
                return;
            } else {
                (new ClientUpdaterWorker()).start();
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "离上一次更新检查的时间小于设置的时间间隔，不检查更新 ");
            }
        }

    }

    /**
     * 更新检测线程类
     */
    private class ClientUpdaterWorker extends Thread {
        /**
         * The mode and the parameters are taken when the worker is made, so a check started while
         * this one runs changes neither.
         */
        private final boolean isAutoUpdate = mIsAutoUpdate;
        private String params = jsonObjectString;

        /**
         * ClientUpdaterWorker
         * 
         */
        public ClientUpdaterWorker() {
            // The fixed name makes the update thread easy to spot in thread dumps.
            setName("SDK_ClientUpdater_thread");
        }

        @Override
        public void run() {

            // 设置更新检测URL
            final ProxyHttpClient mHttpClient = new ProxyHttpClient(mContext);
            String mUrl;

            if (Constants.IS_TEST_URL) {
                // TEST URL
                mUrl = "https://test.update.example/lcmanage/index.php"
                        + "?r=InterfaceAction&method=upgrade&contype=client";
            } else {
                // ONLINE URL
                mUrl = "https://update.example/lcmanage/" + "?r=InterfaceAction&method=upgrade&contype=client";
            }

            // 设置请求参数
            if (isAutoUpdate) {
                // Automatic mode sends the stored parameters instead of a forced call's.
                params = Utility.getAutoClientUpdateUrlParam(mContext);
            }

            if (DEBUG) {
                Log.d(TAG, "Get请求参数为： " + params);
            }
            // The parameter string is appended to the query as it is, with no separator added
            // here.
            mUrl += params;
            if (DEBUG) {
                Log.d(TAG, "更新检查请求的完整参数： " + mUrl);
            }

            // Taken before the request, so spendtime covers connecting, the response and reading
            // the body.
            final long startTime = System.currentTimeMillis();

            // 初始化GET请求
            final HttpGet httpGet = new HttpGet(mUrl);
            HttpResponse response;
            String mMessage;
            try {
                // 执行请求并获取结果
                response = mHttpClient.execute(httpGet);
                // Only status 200 counts as success; the time is recorded before the body is read,
                // so a later parse failure still resets the interval.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    Utility.setClientUpdateTime(mContext, System.currentTimeMillis());
                    if (Constants.DEBUG) {
                        final long updateTimeLast = Utility.getClientUpdateTimeLast(mContext);
                        if (DEBUG) {
                            Log.d(TAG, "本次成功获取更新的时间点 : " + updateTimeLast);
                        }
                    }
                    // An interrupted worker skips reading the body and calls no callback at all.
                    if (!isInterrupted()) {
                        mMessage = EntityUtils.toString(response.getEntity());
                        if (DEBUG) {
                            Log.d(TAG, "更新请求后的返回结果: " + mMessage);
                        }
                        final long endTime = System.currentTimeMillis();// 获取结束时间
                        // The body must be a JSON object; any other content throws JSONException,
                        // which the catch below reports through onException.
                        final JSONObject mObject = new JSONObject(mMessage);

                        // Elapsed milliseconds are added to the server's own reply before it is
                        // handed to onCompleted.
                        mObject.put("spendtime", endTime - startTime);

                        mIClientUpdaterCallback.onCompleted(mObject);
                    }
                } else {

                    // Any status other than 200 is reported as msgId "3" with the status line as
                    // the detail.
                    mMessage = response.getStatusLine().toString();
                    if (DEBUG) {
                        Log.d(TAG, "更新请求失败：  " + mMessage);
                    }

                    final long endTime = System.currentTimeMillis();// 获取结束时间
                    final JSONObject errorObject = new JSONObject();

                    try {
                        errorObject.put("msgId", "3");
                        errorObject.put("messageDetail", mMessage);
                        errorObject.put("spendtime", endTime - startTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mIClientUpdaterCallback.onError(errorObject);
                }

            } catch (Exception e) {
                // Any failure while executing, reading or parsing ends here; the object carries
                // only the detail and spendtime, with no msgId.
                Log.w(TAG, e);
                final long endTime = System.currentTimeMillis();// 获取结束时间
                final JSONObject exceptionObject = new JSONObject();
                try {
                    exceptionObject.put("messageDetail", e.toString());
                    exceptionObject.put("spendtime", endTime - startTime);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                mIClientUpdaterCallback.onException(exceptionObject);
            } finally {
                // Closing in finally releases the client on every path, including success, HTTP
                // error and exception.
                mHttpClient.close();
            }
        }
    }

    /**
     * processUpdateURL
     * 
     * @param url
     * @return String 方法说明 处理更新URL方法
     */
    public String processUpdateURL(String url) {

        // Reads the installed version through Utility and caches it in the version fields before
        // building the query.
        final PackageInfo mPackageInfo = Utility.getPacakgeInfo(mContext, mContext.getPackageName());

        mVersionName = mPackageInfo.versionName;
        mVersionCode = mPackageInfo.versionCode;

        final StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("&auto=");
        // Reflects the mode set most recently by doAutoUpdate, forceCheckUpdate or
        // cancelAutoCheckUpdate, not necessarily the mode of any running worker.
        buffer.append((mIsAutoUpdate ? "true" : "false"));
        buffer.append("&versionname=");
        buffer.append(mVersionName);
        buffer.append("&typeid=");
        buffer.append("0");
        buffer.append("&ignore=");
        buffer.append(mVersionCode);
        buffer.append("&time=");
        buffer.append("time");
        if (DEBUG) {
            Log.d(TAG, "processUpdateURL():" + buffer.toString());
        }
        return buffer.toString();
    }
}
