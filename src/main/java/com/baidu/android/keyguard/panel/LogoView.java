/*
 * Owns the floating logo. createView inflates it, sets up an overlay window anchored right-top at
 * mid-height and wires the touch and click listeners. addViewToWindow and removeView are guarded
 * by the attached flag, so repeated calls do nothing. The listeners read and write the
 * package-private position fields directly. createView must run before addViewToWindow, which
 * otherwise finds no window manager and does nothing.
 */
package com.baidu.android.keyguard.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

public class LogoView {

    Context context = null;
    WindowManager windowManager = null;
    RelativeLayout logoLayout = null;
    ImageView logoImage;

    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * True only between a successful addView and the matching removeView.
     */
    boolean attached = false;
    int touchDownX = 0;
    int touchDownY = 0;
    /**
     * logoX is the window's offset from the right screen edge; logoY is the top of the logo in raw
     * screen y, status bar included.
     */
    int logoX = 0;
    int logoY = 0;
    // CHECKSTYLE:OFF
    int screenWidth;
    int screenHeight;
    // 状态栏高度
    int statusBarHeight;

    private final long CLICK_INTERVAL_MS = 300;
    /**
     * Written by LogoClickListener to ignore taps that come too close together.
     */
    long lastClickTime;

    /**
     * How far the logo may hang past a screen edge, read from R.dimen.panel_logo_offset.
     */
    int logoOffset;
    // CHECKSTYLE:ON

    public LogoView(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void createView() {
        logoLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_logo,
                null);
        logoImage = (ImageView) logoLayout.findViewById(R.id.logoImage);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A system alert overlay. It is not focusable, so keys go to the app behind it; it is not
        // touch-modal, so touches outside it pass through; and it has no layout limits, so the
        // logo can sit partly off screen.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Right-top gravity makes x an offset leftward from the right edge, which the touch
        // listener's arithmetic depends on.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        screenWidth = LockUtils.getScreenWidth(context);
        screenHeight = LockUtils.getScreenHeight(context);
        StatReporter.report("LogoView", "mHeight:" + screenHeight);
        logoOffset = (int) context.getResources().getDimension(R.dimen.panel_logo_offset);
        layoutParams.x = -logoOffset;
        layoutParams.y = screenHeight / 2;

        // panelOriginX/panelOriginY give the logo's right side in left-origin screen
        // coordinates; x = -logoOffset yields screenWidth + logoOffset.
        KeyguardCache.panelOriginX = screenWidth - layoutParams.x;
        KeyguardCache.panelOriginY = screenHeight / 2;

        logoLayout.setOnTouchListener(new LogoTouchListener(this));
        logoLayout.setOnClickListener(new LogoClickListener(this));
    }


    public void addViewToWindow() {
        // Not while the panel that a tap swapped it for is open.
        if (windowManager != null && logoLayout != null && !attached
                && KeyguardCache.hotWordView == null) {
            windowManager.addView(logoLayout, layoutParams);
            attached = true;
            // Read only at attach time; the touch listener subtracts it to turn raw y into window
            // y.
            statusBarHeight = UpdatePrefs.getStatusBarHeight(context);
            // A release before any move puts the window back where it is.
            logoY = layoutParams.y + statusBarHeight;
        }
    }


    public void removeView() {
        StatReporter.report("LogoView", "DestroyLogoView");
        if (windowManager != null && logoLayout != null && attached) {
            attached = false;
            windowManager.removeView(logoLayout);
        }
    }

}
