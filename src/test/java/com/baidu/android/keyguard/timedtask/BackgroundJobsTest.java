/*
 * Robolectric tests that run the app's background work against a local HTTP stub server: the
 * update service's hot-word and weather fetches, the settings screen's start-up activation and
 * config download, behavior upload, and location. setUp starts the server on a free port and
 * points both a system property and a QA config file on external storage at it. It waits until the
 * config has taken effect and registers a local receiver that collects the completion broadcasts
 * into results. Service starts the app asks for are replayed through runService, and asynchronous
 * outcomes are polled with waitFor. tearDown stops the server and resets static state between
 * tests.
 */
package com.baidu.android.keyguard.timedtask;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;

import com.baidu.android.keyguard.AppStatics;
import com.baidu.android.keyguard.KeyguardSettingActivity;
import com.baidu.android.keyguard.QueryUpdateService;
import com.baidu.android.keyguard.behavior.ActionReporter;
import com.baidu.android.keyguard.behavior.BehaviorPreferences;
import com.baidu.android.keyguard.behavior.BehaviorRecorder;
import com.baidu.android.keyguard.behavior.BehaviorReporter;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.QueryWord;
import com.baidu.android.keyguard.location.LocationManager;
import com.baidu.android.keyguard.utils.BrowserUtils;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.QAConfigReader;
import com.baidu.android.keyguard.utils.SearchUrls;
import com.baidu.android.keyguard.utils.UpdatePrefs;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background jobs against the stub server, which the QA config file points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Application app;
    private HttpServer server;
    private String base;
    /**
     * Completion broadcasts in arrival order; waitForResult takes from the front, so a test must
     * read them in the order the app sends them.
     */
    private final List<Intent> results = new ArrayList<Intent>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's default network has no type name; a Wi-Fi one stands for the device's.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        server = StubServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The client-update check's fixed address, as the README sets it.
        System.setProperty("keyguard.proxy", base);
        // The stub's recorders are static and outlive a test, so they are emptied here to keep
        // earlier uploads and activations out of this test's assertions.
        StubServer.received.clear();
        StubServer.activated.clear();
        // The config file is read from external storage, so the storage has to report as mounted
        // before the file is written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The QA config shipped beside the stub server, for this server's port.
        String qa = new String(Files.readAllBytes(Paths.get("stubs/stubserver/keyguard_config.xml")), "UTF-8");
        // The shipped config names port 8765; replacing that prefix with base points every address
        // in it at this run's server.
        Files.write(new File(Environment.getExternalStorageDirectory(), "keyguard_config.xml").toPath(),
                qa.replace("http://127.0.0.1:8765", base).getBytes("UTF-8"));
        new QAConfigReader().loadConfig();
        // The config is applied off the test thread, so the test polls until the feedback URL
        // carries base before going on.
        waitFor(() -> SearchUrls.feedbackUrl.startsWith(base));
        // Drops service starts made while loading the config, so runService only sees starts
        // caused by the test's own steps.
        shadowOf(app).clearStartedServices();
        IntentFilter filter = new IntentFilter("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
        filter.addAction("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        System.clearProperty("keyguard.proxy");
        AppStatics.reset();
    }

    /**
     * Checks the condition, then sleeps 50 ms and idles the main looper until it holds or 15 s
     * pass. Idling runs handlers that background threads posted to the main thread, which is how
     * broadcasts reach the receiver. A condition already true on the first call returns at once.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the next QueryUpdateService start the app asked for, as the system would. */
    private ServiceController<QueryUpdateService> runService(String action) {
        Intent intent;
        // Skips queued starts with other actions until one matches; if the queue runs out first,
        // intent is null and the test ends with an exception.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!action.equals(intent.getAction()));
        ServiceController<QueryUpdateService> controller = Robolectric.buildService(QueryUpdateService.class, intent);
        // create then a first start command (flags 0, start id 1), the sequence the system uses
        // for a newly started service.
        controller.create().startCommand(0, 1);
        return controller;
    }

    private Intent waitForResult(String action) throws Exception {
        waitFor(() -> results.size() > 0);
        Intent result = results.remove(0);
        assertEquals(action, result.getAction());
        return result;
    }

    @Test
    public void refreshSavesHotWordsThenEndsService() throws Exception {
        // What the star lock's refresh target asks for.
        LockUtils.setAutoQueryUpdate(app, false);
        runService("com.baidu.android.keyguard.action.UPDATE_QUERY");

        Intent done = waitForResult("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
        // A default of -1 makes a missing extra fail; 0 is success here, against 1 when the server
        // is down.
        assertEquals(0, done.getIntExtra("result", -1));
        List<QueryWord> words = DataManager.getInstance(app).getQueryWords();
        // The count and first word are those of the stub server's canned answer.
        assertEquals(9, words.size());
        assertEquals("天气预报", words.get(0).getWord());

        // After a refresh the app queues a SCHEDULE_UPDATE start; running it is expected to make
        // the service stop itself.
        ServiceController<QueryUpdateService> schedule = runService("com.baidu.android.keyguard.action.SCHEDULE_UPDATE");
        assertTrue(shadowOf(schedule.get()).isStoppedBySelf());
    }

    @Test
    public void weatherIsSavedAndNextFetchArmed() throws Exception {
        LockUtils.setWeatherUpdate(app, false);
        runService("com.baidu.android.keyguard.action.UPDATE_QUERY");

        Intent done = waitForResult("com.baidu.android.keyguard.action.WEATHER_REFRESH_COMPLETE");
        assertEquals(0, done.getIntExtra("result", 0));
        assertEquals("北京", DataManager.getInstance(app).getWeather().getCity());

        // Taken before scheduling, so the alarm must trigger strictly after this moment.
        long before = System.currentTimeMillis();
        runService("com.baidu.android.keyguard.action.SCHEDULE_UPDATE");
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() > before);
        // The alarm's pending intent carries the type of the next fetch, here the weather one.
        assertEquals("Weather", shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"));
    }

    @Test
    public void configIsStoredAndActivationAnswered() throws Exception {
        // Opening the settings screen (its first-run guide already closed) runs its start-up tasks.
        UpdatePrefs.setGuideShown(app, true);
        Robolectric.buildActivity(KeyguardSettingActivity.class).setup();

        // The activation time is stored only after the server answers, and then the stub has
        // recorded this device's code.
        waitFor(() -> app.getSharedPreferences("keyguard_active", Context.MODE_PRIVATE).contains("active_time"));
        assertTrue(StubServer.activated.contains(LockUtils.getDeviceCode(app)));
        // The search URL comes from the downloaded config, so it is awaited rather than read at
        // once.
        waitFor(() -> BrowserUtils.getSearchUrl(app).equals(base + "/s?word="));
        assertEquals(base + "/commonapi/keyguardfeedback", BrowserUtils.getFeedbackUrl(app));
    }

    @Test
    public void recordedActionsAreUploadedAndCacheCleared() throws Exception {
        ActionReporter reporter = ActionReporter.getInstance(app);
        reporter.recordUnlock();
        reporter.recordCall(2);
        // Two actions are recorded first so the upload has a body with two records in a known
        // order.
        BehaviorReporter.getInstance(app).uploadIfDue();

        waitFor(() -> !StubServer.received.isEmpty());
        JSONObject payload = new JSONObject(StubServer.received.get(0));
        assertEquals("Android", payload.getJSONObject("02").getJSONObject("01").getString("01"));
        // Records appear in recording order: the unlock first, then the call, whose array holds
        // the argument 2 as a string at index 1.
        JSONArray records = payload.getJSONArray("03");
        assertTrue(records.getJSONObject(0).has("unlock"));
        assertEquals("2", records.getJSONObject(1).getJSONArray("call").getString(1));
        // The answer's switches are applied and the sent records are dropped.
        waitFor(() -> BehaviorPreferences.getInstance(app).hasFirstUseTime());
        assertEquals("", BehaviorRecorder.getInstance(app).getStoredData());
    }

    @Test
    public void locationIsWrittenToCookie() throws Exception {
        // Longitude 121.47, latitude 31.23 and accuracy 30 are expected in the cookie as
        // 121.470000_31.230000_30.0: longitude then latitude with six decimals, then the accuracy.
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        android.location.LocationManager platform =
                (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Without the permission and an enabled provider the last known fix would not be handed to
        // the app.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(platform).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(platform).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        LocationManager.getInstance(app).start();
        // The cookie is written asynchronously and is URL-encoded, so the test waits for it and
        // decodes it before matching.
        waitFor(() -> CookieManager.getInstance().getCookie("www.baidu.com") != null);
        String cookie = URLDecoder.decode(CookieManager.getInstance().getCookie("www.baidu.com"), "UTF-8");
        assertTrue(cookie, cookie.contains("\"crd\":\"121.470000_31.230000_30.0\""));
        assertEquals(31.23, LocationManager.getInstance(app).getLastLocation().latitude, 1e-9);
    }

    @Test
    public void serverDownGivesNetworkFailure() throws Exception {
        // Stopping the server before the service runs makes the request fail, which the completion
        // broadcast reports as result 1.
        server.stop(0);
        LockUtils.setAutoQueryUpdate(app, false);
        runService("com.baidu.android.keyguard.action.UPDATE_QUERY");

        Intent done = waitForResult("com.baidu.android.keyguard.action.REFRESH_COMPLETE");
        assertEquals(1, done.getIntExtra("result", -1));
    }
}
