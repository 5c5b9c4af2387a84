/*
 * Robolectric tests cover the local wallpaper grid, the online page's JavaScript bridge, downloads
 * through the app's provider and DownloadService, the crop screen, the share content provider and
 * a database upgrade. DataManager and other work finish on background threads, so waitFor polls
 * while idling the main looper until a result shows up. Bridge calls run on a HandlerThread named
 * like WebView's own. One test serves bytes from a JDK HttpServer on loopback and follows the
 * download from provider row to completion broadcast to crop screen. Static state is reset after
 * each test.
 */
package com.baidu.android.keyguard;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.FeedItem;
import com.baidu.android.keyguard.data.KeyguardDbHelper;
import com.baidu.android.keyguard.downloads.DownloadService;
import com.baidu.android.keyguard.downloads.Downloads;
import com.baidu.android.keyguard.downloads.ext.PackageDownloadReceiver;
import com.baidu.android.keyguard.downloads.ext.WallpaperDownloadReceiver;
import com.baidu.android.keyguard.imagecrop.ImageCropActivity;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.provider.KeyguardUris;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: local and online wallpapers, downloads, the crop screen and the share provider.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Set per test: JUnit makes a new instance for each test method, after Robolectric has created
     * the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() throws Exception {
        // Runs after every test, failing ones too, so whatever AppStatics.reset clears does not
        // leak between tests.
        AppStatics.reset();
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is tried first, so one already true costs no sleep; otherwise up to 1000
        // rounds of a 10-ms sleep plus a main-looper idle, about ten seconds, let background
        // threads post and the posts run.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the last round a still-false condition fails the test.
        assertTrue(condition.call());
    }

    private void storeWallpaper(String name, File file) throws Exception {
        // Saving is asynchronous, so the helper waits until the record can be read back by name.
        DataManager.getInstance(app).saveWallpaper(new FeedItem("", 0, 2, name, file.getPath()));
        waitFor(() -> DataManager.getInstance(app).getWallpaper(name) != null);
    }

    private File imageFile(String name) throws Exception {
        // A real 400x300 PNG in the app's files directory, so code that decodes or crops it has an
        // image to work on.
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private WallpaperLocalActivity openLocalGrid() throws Exception {
        // The grid's adapter is set asynchronously; the helper returns once it exists.
        WallpaperLocalActivity activity = Robolectric.buildActivity(WallpaperLocalActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    @Test
    public void localGridTapOnBuiltInStoresIndexOfTemplate() throws Exception {
        UpdatePrefs.setTemplateMode(app, 1);
        WallpaperLocalActivity activity = openLocalGrid();
        GridView grid = activity.findViewById(R.id.wallpaper_grid);
        // With no stored wallpapers the grid shows exactly the built-in pictures.
        assertEquals(ResourceIdTables.pictureResIds.length, grid.getAdapter().getCount());

        // Position 3 with id 0 picks the fourth built-in picture.
        grid.performItemClick(null, 3, 0);
        // the index the grid marker and the slide lock screen read; the star template keeps its own
        assertEquals(3, UpdatePrefs.getDefaultTemplateWallpaper(app));
        assertEquals(0, UpdatePrefs.getStarTemplateWallpaper(app));
    }

    @Test
    public void localGridTapOnMissingFileToastsAndDeletesRecord() throws Exception {
        File file = imageFile("a.png");
        storeWallpaper("a.png", file);
        WallpaperLocalActivity activity = openLocalGrid();
        GridView grid = activity.findViewById(R.id.wallpaper_grid);
        // One stored wallpaper plus the built-in pictures gives 13 cells, so the stored one sits
        // at position 12.
        assertEquals(13, grid.getAdapter().getCount());

        file.delete();
        // The record still exists but its file is gone: a toast, the cell leaves the grid (12
        // cells) and the record is removed in the background.
        grid.performItemClick(null, 12, 0);
        assertEquals(app.getString(R.string.toast_info_file_not_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(12, grid.getAdapter().getCount());
        waitFor(() -> DataManager.getInstance(app).getWallpaper("a.png") == null);
    }

    /** Calls the bridge as the page does: on WebView's own looper thread "JavaBridge". */
    private static void onJsThread(Runnable call) throws InterruptedException {
        // The call is posted to a new looper thread; quitSafely lets the posted call run before
        // the looper ends, join waits for it, and idling the main looper runs whatever the call
        // posted there.
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        new Handler(thread.getLooper()).post(call);
        thread.quitSafely();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlinePageBridgeCropsStoredFileOrDownloadsAndQueuesApps() throws Exception {
        WallpaperOnLineActivity activity = Robolectric.buildActivity(WallpaperOnLineActivity.class).setup().get();
        WallpaperJavaScriptInterface js = (WallpaperJavaScriptInterface)
                shadowOf(activity.webView).getJavascriptInterface("WallpaperJavaScriptInterface");
        ContentResolver resolver = app.getContentResolver();

        // the site's own links stay in the page with the bridge; others open in the browser
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(activity.webView, "https://wallpapers.example/list");
        client.shouldOverrideUrlLoading(activity.webView, "http://other.example/");
        // Only the first URL was loaded in the WebView; the second was handed to another activity
        // as intent data.
        assertEquals("https://wallpapers.example/list", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(Uri.parse("http://other.example/"), shadowOf(activity).getNextStartedActivity().getData());

        // b.png is stored first, so the bridge opens the crop screen on it at once with b.png as
        // the resid extra.
        storeWallpaper("b.png", imageFile("b.png"));
        onJsThread(() -> js.setLockWallpaper("http://wallpapers.example/b.png", "b.png"));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("b.png", crop.getStringExtra("resid"));

        // not stored yet: a download row behind the progress dialog; BACK cancels it
        onJsThread(() -> js.setLockWallpaper("http://wallpapers.example/c.png", "c.png"));
        // c.png is not stored, so the call shows the progress dialog and inserts a download row.
        assertTrue(activity.progressDialog.isShowing());
        Cursor c = resolver.query(Downloads.CONTENT_URI, new String[] {"entity", "notificationclass"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("c.png", c.getString(0));
        assertEquals(WallpaperDownloadReceiver.class.getName(), c.getString(1));
        c.close();
        // 1999 of 2000 bytes rounds to 100 percent; the download is still running
        ContentValues progress = new ContentValues();
        progress.put("total_bytes", 2000);
        progress.put("current_bytes", 1999);
        // The update to the row the activity watches is handled on the main looper; idling runs
        // the activity's observer, which keeps the dialog because the download has not finished.
        resolver.update(WallpaperOnLineActivity.downloadUri, progress, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.progressDialog.isShowing());
        // BACK on the dialog deletes the download row, leaving the table empty.
        activity.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c = resolver.query(Downloads.CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();

        // Storage is reported mounted before the app download is queued.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        onJsThread(() -> js.downloadApp("http://apps.example/download/app.apk"));
        c = resolver.query(Downloads.CONTENT_URI, new String[] {"uri", "notificationclass"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("http://apps.example/download/app.apk", c.getString(0));
        // App downloads are reported to PackageDownloadReceiver rather than the wallpaper
        // receiver.
        assertEquals(PackageDownloadReceiver.class.getName(), c.getString(1));
        c.close();
    }

    @Test
    public void pageWallpaperDownloadFetchesFileAndOpensCrop() throws Exception {
        // 30000 zero bytes are served; port 0 picks a free loopback port.
        final byte[] body = new byte[30000];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/w.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The exact length is sent so the download can record total_bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            WallpaperOnLineActivity activity = Robolectric.buildActivity(WallpaperOnLineActivity.class).setup().get();
            WallpaperJavaScriptInterface js = (WallpaperJavaScriptInterface)
                    shadowOf(activity.webView).getJavascriptInterface("WallpaperJavaScriptInterface");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w.png";
            onJsThread(() -> js.setLockWallpaper(url, "w.png"));
            // The bridge call stored the new row's URI in this static field.
            Uri row = WallpaperOnLineActivity.downloadUri;
            // the provider starts the service on insert (the app's start may have started others first)
            Intent start;
            // Services started during the activity's launch are skipped until DownloadService
            // appears.
            do {
                start = shadowOf(app).getNextStartedService();
            } while (!DownloadService.class.getName().equals(start.getComponent().getClassName()));
            // Robolectric does not run started services itself, so the test creates it and
            // delivers the start with id 1.
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

            Callable<Intent> completed = () -> {
                // Scans every broadcast sent so far for one whose data is this row; null means
                // none yet.
                for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                    if (row.equals(intent.getData())) {
                        return intent;
                    }
                }
                return null;
            };
            waitFor(() -> completed.call() != null);
            // Once completed, the row should show status 200, a file of the served length and
            // matching total_bytes.
            Cursor c = app.getContentResolver().query(row, new String[] {"status", "_data", "total_bytes"},
                    null, null, null);
            c.moveToFirst();
            assertEquals(200, c.getInt(0));
            String path = c.getString(1);
            assertEquals(body.length, new File(path).length());
            assertEquals(body.length, c.getInt(2));
            c.close();
            Intent done = completed.call();
            assertEquals("com.baidu.android.keyguard.intent.action.DOWNLOAD_COMPLETED", done.getAction());
            assertEquals(WallpaperDownloadReceiver.class.getName(), done.getComponent().getClassName());
            // the receiver opens the crop screen on the file
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent crop = shadowOf(app).getNextStartedActivity();
            assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
            assertEquals("w.png", crop.getStringExtra("resid"));
            // the progress dialog saw it finish and stored the wallpaper for the local grid
            waitFor(() -> DataManager.getInstance(app).getWallpaper("w.png") != null);
            // The stored wallpaper points at the downloaded file's path.
            assertEquals(path, DataManager.getInstance(app).getWallpaper("w.png").getUrl());
        } finally {
            // Zero means stop without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void gridTapOnDownloadedCropsItAndReusesTheSavedRect() throws Exception {
        // Template mode 2 is the star template; the stored d.png sits at grid position 12.
        UpdatePrefs.setTemplateMode(app, 2);
        storeWallpaper("d.png", imageFile("d.png"));
        WallpaperLocalActivity grid = openLocalGrid();
        GridView gridView = grid.findViewById(R.id.wallpaper_grid);
        gridView.performItemClick(null, 12, 0);
        Intent intent = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals("d.png", intent.getStringExtra("resid"));
        // The first crop of a file has no saved rectangle.
        assertNull(intent.getIntArrayExtra("cropRect"));
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // save works once face detection (a worker thread) has put the crop rectangle up
        waitFor(() -> {
            // Save is tapped on every poll until one tap finishes the activity.
            activity.findViewById(R.id.crop_save).performClick();
            return activity.isFinishing();
        });

        // Saving writes the online crop file, points the star wallpaper at it with resid d.png,
        // and raises the record's rank to 1 in the background.
        assertTrue(ImageCropHelper.getUserOnlineCropFile(app).length() > 0);
        // what the star lock screen reads: NEXT_INDEX shows the online crop file
        assertEquals(ImageCropHelper.NEXT_INDEX, UpdatePrefs.getStarTemplateWallpaper(app));
        assertEquals("d.png", ImageCropHelper.getStarResid(app));
        waitFor(() -> DataManager.getInstance(app).getWallpaper("d.png").getRank() == 1);

        // the grid keeps the rectangle of the result and starts the next crop from it
        int[] rect = shadowOf(activity).getResultIntent().getIntArrayExtra("cropRect");
        assertNotNull(rect);
        // Delivering the crop result to the grid lets it keep the rectangle for the next tap on
        // the same cell.
        shadowOf(grid).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        gridView.performItemClick(null, 12, 0);
        assertArrayEquals(rect, shadowOf(grid).getNextStartedActivityForResult().intent.getIntArrayExtra("cropRect"));
    }

    @Test
    public void ownPhotoPickedInThemeTabIsCroppedForTheSlideLockScreen() throws Exception {
        // The guide flag lets the settings open straight on tab 0; template mode 1 is the slide
        // lock screen.
        UpdatePrefs.setGuideShown(app, true);
        UpdatePrefs.setTemplateMode(app, 1);
        KeyguardSettingActivity settings = Robolectric.buildActivity(KeyguardSettingActivity.class,
                new Intent(app, KeyguardSettingActivity.class).putExtra("tab", 0)).setup().get();
        settings.findViewById(R.id.wallpaper_custom_icon).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's result is a file URI of a fresh PNG, which makes the settings start the
        // crop screen for a result.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(imageFile("e.png"))));
        Intent cropIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        waitFor(() -> {
            crop.findViewById(R.id.crop_save).performClick();
            return crop.isFinishing();
        });

        // what the slide lock screen reads: its own-photo crop file at BASE_INDEX
        assertTrue(ImageCropHelper.getSlideUserCropFile(app).length() > 0);
        assertEquals(ImageCropHelper.BASE_INDEX, UpdatePrefs.getDefaultTemplateWallpaper(app));
        // An own photo is not counted as a wallpaper theme.
        assertFalse(LockUtils.isWallpaperTheme(app));

        // with a crop kept, the row asks "cut again / use current"; "use current" selects it again
        UpdatePrefs.setDefaultTemplateWallpaper(app, 3);
        settings.findViewById(R.id.wallpaper_custom_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertEquals(ImageCropHelper.BASE_INDEX, UpdatePrefs.getDefaultTemplateWallpaper(app));
    }

    @Test
    public void shareProviderAnswersIsActiveAndUpsertsMissingRow() {
        ContentResolver resolver = app.getContentResolver();
        // The share provider answers the isActive key with value 1.
        Cursor c = resolver.query(KeyguardUris.ITEM_URI, new String[] {"_value"}, "_key=?",
                new String[] {"isActive"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();

        ContentValues values = new ContentValues();
        values.put("_key", "other");
        values.put("_value", 5);
        // Updating row 42, which does not exist, reports 0 rows changed yet adds the row, found at
        // position 1 afterwards.
        assertEquals(0, resolver.update(Uri.withAppendedPath(KeyguardUris.ITEM_URI, "42"), values, null, null));
        c = resolver.query(Uri.withAppendedPath(KeyguardUris.POS_URI, "1"), new String[] {"_key"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("other", c.getString(0));
        c.close();
    }

    @Test
    public void databaseOfVersionOneUpgrades() {
        // A file with only the version-1 table, marked version 1, makes the helper run its upgrade
        // when opened.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("query_words.db"), null);
        old.execSQL("CREATE TABLE query_words (id INTEGER, word TEXT primary key, category TEXT, amount LONG,"
                + " update_time LONG)");
        old.setVersion(1);
        old.close();

        // Opening for writing runs the upgrade; the queries throw if the weather table or the
        // wallpaper crop column is missing.
        SQLiteDatabase db = new KeyguardDbHelper(app).getWritableDatabase();
        db.query("weather", new String[] {"city", "weather_id"}, null, null, null, null, null).close();
        db.query("wallpaper", new String[] {"crop"}, null, null, null, null, null).close();
        db.close();
    }

    @Test
    public void wallpaperQueuedBeforeAResetIsStillSaved() throws Exception {
        Field field = DataManager.class.getDeclaredField("executor");
        field.setAccessible(true);
        // The executor of the current DataManager instance, reached through its private field.
        ExecutorService executor = (ExecutorService) field.get(DataManager.instance);
        CountDownLatch held = new CountDownLatch(1);
        // A task blocked on the latch (up to ten seconds) keeps the save queued behind it while
        // the manager is reset.
        executor.submit(() -> held.await(10, TimeUnit.SECONDS));
        DataManager.getInstance(app).saveWallpaper(new FeedItem("", 0, 2, "q.png", "/q.png"));
        DataManager.reset();
        held.countDown();
        // Waits for a no-op submitted after the save, then checks the save reached the store read
        // by the new instance.
        executor.submit(() -> { }).get();
        assertNotNull(DataManager.getInstance(app).getWallpaper("q.png"));
    }
}
