package com.baidu.android.keyguard;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewGroup;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a phone would: not a test, run only when named:
 * {@code mvn -B test -Dtest=StartApp}. The manifest's Application is created, then the MAIN/LAUNCHER
 * activity is started, its texts printed and a PNG of it written to target/start.png.
 * Options (system properties): {@code start.activity} (an activity class instead of the launcher),
 * {@code start.service} (a service class to start), {@code start.action} (an action for the
 * activity or service intent), {@code start.qaconfig} (a file put on external storage as
 * keyguard_config.xml before the app starts), {@code start.wait} (seconds to let background work
 * and its answers run before the screen is read), {@code start.broadcast} (an action broadcast after
 * the start), {@code keyguard.proxy} (also the HTTP proxy of the app's own URL connections).
 * As the system does, the host runs each service the app starts and brings up the last activity of
 * the app that was started; that one is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.PhoneApp.class, shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Replaces Robolectric's TabHost shadow with nothing: the framework's TabHost shows one page at a time. */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /**
     * The app itself; before it starts, as on a phone: the log goes to the console, external storage is mounted
     * with the QA config file on it, and the permissions that the manifest requests are granted.
     */
    public static class PhoneApp extends BaiduKeyguard {
        @Override
        public void onCreate() {
            ShadowLog.stream = System.out;
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            if (System.getProperty("keyguard.proxy") != null) {
                URI proxy = URI.create(System.getProperty("keyguard.proxy"));
                System.setProperty("http.proxyHost", proxy.getHost());
                System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
            }
            String qaConfig = System.getProperty("start.qaconfig");
            try {
                shadowOf(this).grantPermissions(getPackageManager().getPackageInfo(getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions);
                if (qaConfig != null) {
                    Files.copy(new File(qaConfig).toPath(),
                            new File(Environment.getExternalStorageDirectory(), "keyguard_config.xml").toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (java.io.IOException | PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("== Application " + BaiduKeyguard.class.getName() + ".onCreate");
            super.onCreate();
            System.out.println("== Application started");
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String action = System.getProperty("start.action");
        String service = System.getProperty("start.service");
        String activity = System.getProperty("start.activity");
        Intent intent;
        if (service != null) {
            intent = new Intent(action).setClassName(app, service);
            System.out.println("== startService " + intent);
            app.startService(intent);
            intent = null;
        } else if (activity != null) {
            intent = new Intent(action == null ? Intent.ACTION_MAIN : action).setClassName(app, activity);
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            intent = new Intent(main).setComponent(new ComponentName(app.getPackageName(),
                    found.get(0).activityInfo.name));
        }
        ActivityController<? extends Activity> controller = intent == null ? null : bringUp(intent);
        waitForBackgroundWork(app);
        String broadcast = System.getProperty("start.broadcast");
        if (broadcast != null) {
            System.out.println("== sendBroadcast " + broadcast);
            app.sendBroadcast(new Intent(broadcast));
            waitForBackgroundWork(app);
        }
        // Activities of the app started meanwhile come up in turn, as the system would show them.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                controller = bringUp(intent);
                waitForBackgroundWork(app);
            } else {
                System.out.println("== Started elsewhere: " + intent);
            }
        }
        if (controller == null) {
            return;
        }
        View root = controller.get().getWindow().getDecorView();
        System.out.println("== Texts on the screen:");
        printTexts(root);
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen written to " + png.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> bringUp(Intent intent) throws ClassNotFoundException {
        System.out.println("== startActivity " + intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void waitForBackgroundWork(Application app) throws Exception {
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.wait", 0);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices(app);
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        runServices(app);
    }

    /** Runs the services that the app started or stopped, as the system does: created once, then each start. */
    private static void runServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = services.remove(intent.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        for (String name : services.keySet().toArray(new String[0])) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                controller = Robolectric.buildService(type, intent).create();
                services.put(name, controller);
            }
            System.out.println("== Service started: " + intent);
            controller.withIntent(intent).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
