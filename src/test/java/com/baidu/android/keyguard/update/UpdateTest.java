package com.baidu.android.keyguard.update;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.keyguard.AboutActivity;
import com.baidu.android.keyguard.AppStatics;
import com.baidu.android.keyguard.ContentType;
import com.baidu.android.keyguard.KeyguardSettingActivity;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.downloads.DownloadService;
import com.baidu.android.keyguard.timedtask.TimedTaskScheduler;
import com.baidu.android.keyguard.utils.UpdatePrefs;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check against the stub server (newest version 9.9.0, optional), reached through the
 * keyguard.proxy setting of ProxyHttpClient.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.GET_TASKS);
        server = StubServer.start(0);
        System.setProperty("keyguard.proxy", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        System.clearProperty("keyguard.proxy");
        AppStatics.reset();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Dialog waitForUpdateDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && text(ShadowDialog.getLatestDialog(), R.id.message).contains("9.9.0"));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Button clickCheck() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Button button = (Button) about.findViewById(R.id.about_logo_update_button);
        button.performClick();
        assertEquals(app.getString(R.string.about_checking), button.getText().toString());
        return button;
    }

    private void waitForToast(int text) throws Exception {
        waitFor(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutCheckShowsTheDialogForANewerVersion() throws Exception {
        Button button = clickCheck();
        Dialog dialog = waitForUpdateDialog();
        assertEquals(app.getString(R.string.update_dialog_title), text(dialog, R.id.title));
        assertEquals(app.getString(R.string.about_check_update), button.getText().toString());
    }

    @Test
    public void aboutCheckShowsTheForcedDialogWhoseExitClosesTheScreen() throws Exception {
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"status\":\"1\",\"version\":\"9.9.0\",\"force\":\"1\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        System.setProperty("keyguard.proxy", "http://127.0.0.1:" + server.getAddress().getPort());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_logo_update_button).performClick();
        Dialog dialog = waitForUpdateDialog();
        assertEquals(app.getString(R.string.update_dialog_force_title), text(dialog, R.id.title));
        dialog.findViewById(R.id.negative_button).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutCheckToastsWhenAlreadyLatest() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.9.0";
        Button button = clickCheck();
        waitForToast(R.string.update_toast_already_latest);
        assertEquals(app.getString(R.string.about_check_update), button.getText().toString());
    }

    @Test
    public void aboutCheckToastsBadNetworkWhenTheServerIsDown() throws Exception {
        server.stop(0);
        Button button = clickCheck();
        waitForToast(R.string.update_toast_bad_net);
        assertEquals(app.getString(R.string.about_check_update), button.getText().toString());
    }

    @Test
    public void openingTheSettingsScreenOffersTheUpdate() throws Exception {
        UpdatePrefs.setGuideShown(app, true);
        // A bundled picture: Robolectric's WallpaperManager shadow cannot load on SDK 35.
        UpdatePrefs.setDefaultTemplateWallpaper(app, 1);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, KeyguardSettingActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(KeyguardSettingActivity.class).setup();
        waitForUpdateDialog();
    }

    @Test
    public void updateFoundDuringTheHomeDialogShowsOnceItCloses() throws Exception {
        UpdatePrefs.setDefaultTemplateWallpaper(app, 1);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, KeyguardSettingActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        KeyguardSettingActivity activity = Robolectric.buildActivity(KeyguardSettingActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog home = ShadowDialog.getLatestDialog();
        waitFor(() -> UpdateManager.getInstance(app).getUpdateInfo() != null);
        assertSame(home, ShadowDialog.getLatestDialog());
        home.findViewById(R.id.negative_button).performClick();
        waitForUpdateDialog();
    }

    @Test
    public void timedTaskUpdateIsOfferedWhenTheSettingsScreenOpens() throws Exception {
        assertTrue(new TimedTaskScheduler(app, ContentType.Query, true).startRequest());
        waitFor(() -> UpdateManager.getInstance(app).getUpdateInfo() != null);
        UpdatePrefs.setGuideShown(app, true);
        UpdatePrefs.setDefaultTemplateWallpaper(app, 1);
        Robolectric.buildActivity(KeyguardSettingActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message).contains("9.9.0"));
    }

    @Test
    public void noUpdateClosesTheOpenUpdateDialog() throws Exception {
        clickCheck();
        Dialog dialog = waitForUpdateDialog();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.9.0";
        UpdatePrefs.setGuideShown(app, true);
        UpdatePrefs.setDefaultTemplateWallpaper(app, 1);
        Robolectric.buildActivity(KeyguardSettingActivity.class).setup();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void confirmingDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clickCheck();
        waitForUpdateDialog().findViewById(R.id.positive_button).performClick();
        // The download provider asked for the download service: run it as the system would.
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(DownloadService.class.getName()));
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("keyguard-update.apk"));
    }
}
