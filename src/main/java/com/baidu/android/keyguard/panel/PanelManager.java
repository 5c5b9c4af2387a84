/*
 * Decides, once a second, whether the floating logo should show, based on a stored logo state and
 * the foreground app. checkPanel applies the rule and queues message 0, whose handler calls
 * checkPanel again, so one call starts a repeating check. stopMonitor cancels that check and
 * removes the logo.
 */
package com.baidu.android.keyguard.panel;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.StatReporter;

public class PanelManager {
    // CHECKSTYLE:OFF
    public static boolean paused = false;
    /**
     * The Handler binds to the looper of the thread that first calls getInstance, so that thread
     * needs one, and every check runs on it.
     */
    Handler handler = new PanelMonitorHandler(this);
    private Context context;
    // CHECKSTYLE:ON
    private static PanelManager instance;

    private PanelManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first context given; later contexts are ignored.
     */
    public static PanelManager getInstance(Context context) {
        if (instance == null) {
            instance = new PanelManager(context);
        }
        return instance;
    }

    public void checkPanel() {
        StatReporter.report("PanelManager", "addPanelMonitor");
        // Show or hide the logo according to the panel logo state and the foreground app
        switch (KeyguardPrefs.getPanelLogoState(context.getApplicationContext())) {
            case 0:
                KeyguardCache.logoView.addViewToWindow();
                break;
            // This state only ever adds the logo here and never removes it.
            case 1:
                if (ForegroundAppUtils.isLauncherOnTop(context.getApplicationContext())
                        || ForegroundAppUtils.isSelfOnTop(context.getApplicationContext())) {
                    paused = false;
                    KeyguardCache.logoView.addViewToWindow();
                }
                break;
            // A home app in front hides the logo, unless the panel is open, and clears paused.
            // Otherwise the logo is shown unless a hot-word search paused it, in which case only
            // this app being in front brings it back.
            case 2:
                if (ForegroundAppUtils.isLauncherOnTop(context.getApplicationContext())) {
                    if (KeyguardCache.hotWordView == null) {
                        KeyguardCache.logoView.removeView();
                    }
                    paused = false;
                } else if (!paused || ForegroundAppUtils.isSelfOnTop(context.getApplicationContext())) {
                    KeyguardCache.logoView.addViewToWindow();
                }
            default:
                break;
        }
        // Clearing pending checks before posting keeps queued checks from piling up, however often
        // this is called.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void stopMonitor() {
        handler.removeMessages(0);
        KeyguardCache.logoView.removeView();
    }
}
