package com.baidu.android.keyguard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a phone would: not a test, run only when named:
 * {@code mvn -B test -Dtest=StartApp}. The manifest's Application is created, then the MAIN/LAUNCHER
 * activity is started, its texts printed and a PNG of it written to target/start.png.
 * Options (system properties): {@code start.activity} (an activity class instead of the launcher),
 * {@code start.service} (a service class to start), {@code start.action} (an action for the
 * activity or service intent), {@code start.qaconfig} (a file put on external storage as
 * keyguard_config.xml before the app starts), {@code start.wait} (seconds to let background work
 * and its answers run before the screen is read).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.PhoneApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The app itself; before it starts, the log goes to the console and the QA config file is put in place. */
    public static class PhoneApp extends BaiduKeyguard {
        @Override
        public void onCreate() {
            ShadowLog.stream = System.out;
            String qaConfig = System.getProperty("start.qaconfig");
            try {
                if (qaConfig != null) {
                    Files.copy(new File(qaConfig).toPath(),
                            new File(Environment.getExternalStorageDirectory(), "keyguard_config.xml").toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("== Application " + BaiduKeyguard.class.getName() + ".onCreate");
            super.onCreate();
            System.out.println("== Application started");
        }
    }

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String action = System.getProperty("start.action");
        String service = System.getProperty("start.service");
        if (service != null) {
            Intent intent = new Intent(action).setClassName(app, service);
            System.out.println("== startService " + intent);
            app.startService(intent);
            waitForBackgroundWork();
            return;
        }
        String activity = System.getProperty("start.activity");
        Intent intent;
        if (activity != null) {
            intent = new Intent(action == null ? Intent.ACTION_MAIN : action).setClassName(app, activity);
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            intent = new Intent(main).setComponent(new ComponentName(app.getPackageName(),
                    found.get(0).activityInfo.name));
        }
        System.out.println("== startActivity " + intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        waitForBackgroundWork();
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

    private static void waitForBackgroundWork() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.wait", 0);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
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
