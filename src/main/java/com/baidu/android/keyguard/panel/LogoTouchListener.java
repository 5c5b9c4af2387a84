/*
 * Lets the user drag the floating logo and snaps it to the nearer screen edge on release.
 * Positions are offsets from the right edge, because the window uses right-top gravity, and each
 * change is mirrored into KeyguardCache.panelOriginX/Y. A tap returns false so the click listener
 * can open the panel, while a real drag returns true so no click follows.
 */
package com.baidu.android.keyguard.panel;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.StatReporter;

class LogoTouchListener implements View.OnTouchListener {
    final LogoView logoView;

    LogoTouchListener(LogoView logoView) {
        this.logoView = logoView;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        StatReporter.report("LogoView", "onTouch " + motionEvent.getAction());
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // Raw coordinates are absolute on the screen, so the release can measure the whole
                // drag distance against them.
                logoView.touchDownX = (int) motionEvent.getRawX();
                logoView.touchDownY = (int) motionEvent.getRawY();
                logoView.logoImage.setBackgroundResource(R.drawable.panel_logo_pressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Snap the logo to the nearer screen edge
                if (motionEvent.getRawX() >= logoView.screenWidth / 2) {
                    // Hug the right edge, sticking logoOffset pixels past it.
                    logoView.logoX = -logoView.logoOffset;
                    KeyguardCache.panelOriginX = logoView.screenWidth;
                    logoView.logoImage.setBackgroundResource(R.drawable.panel_logo_right);
                } else {
                    // Hug the left edge. Because x is measured from the right, the window's left
                    // side lands logoOffset pixels past the left border.
                    logoView.logoX = logoView.screenWidth - logoView.logoLayout.getWidth()
                            + logoView.logoOffset;
                    KeyguardCache.panelOriginX = 0;
                    logoView.logoImage.setBackgroundResource(R.drawable.panel_logo_left);
                }
                logoView.layoutParams.x = logoView.logoX;
                // Converts raw y back to window y: logoY 600 with a 60-pixel status bar gives
                // window y 540.
                logoView.layoutParams.y = logoView.logoY - logoView.statusBarHeight;
                KeyguardCache.panelOriginY = logoView.logoY;
                // Counts as a drag when the window is attached and moved more than 10 px sideways,
                // or when it moved more than 10 px vertically. The snapped layout is then applied,
                // and returning true stops a click from firing.
                if ((logoView.attached && Math.abs(logoView.touchDownX - motionEvent.getRawX()) > 10)
                        || Math.abs(logoView.touchDownY - motionEvent.getRawY()) > 10) {
                    StatReporter.report("LogoView", "onTouch  1 true");
                    logoView.windowManager.updateViewLayout(logoView.logoLayout, logoView.layoutParams);
                    return true;
                } else {
                    StatReporter.report("LogoView", "onTouch  1 false");
                    // On a tap, the edge image replaces the pressed one and false is returned so
                    // the click listener runs. The snapped layout fields are set but never pushed
                    // to the window.
                    if (motionEvent.getRawX() >= logoView.screenWidth / 2) {
                        logoView.logoImage.setBackgroundResource(R.drawable.panel_logo_right);
                    } else {
                        logoView.logoImage.setBackgroundResource(R.drawable.panel_logo_left);
                    }
                    break;
                }
            }
            case MotionEvent.ACTION_MOVE: {
                // Centres the logo under the finger in right-edge terms: on a screen 1080 wide, a
                // finger at x 540 and a logo 100 wide give x 490.
                logoView.logoX = logoView.screenWidth - (int) (motionEvent.getRawX())
                        - logoView.logoLayout.getWidth() / 2;
                logoView.logoY = (int) (motionEvent.getRawY()) - logoView.logoLayout.getHeight() / 2;

                StatReporter.report("LogoView", "Raw Y:" + motionEvent.getRawY());
                StatReporter.report("LogoView", "Y:" + motionEvent.getY());
                // x is kept between -logoOffset and screenWidth - width + logoOffset, so at most
                // logoOffset pixels hang off either side; y is kept within the screen height.
                if (logoView.logoX < (-logoView.logoOffset)) {
                    logoView.logoX = -logoView.logoOffset;
                }
                if (logoView.logoX > (logoView.screenWidth - logoView.logoLayout.getWidth() + logoView.logoOffset)) {
                    logoView.logoX = logoView.screenWidth - logoView.logoLayout.getWidth()
                            + logoView.logoOffset;
                }
                if (logoView.logoY < 0) {
                    logoView.logoY = 0;
                }
                if (logoView.logoY > (logoView.screenHeight - logoView.logoLayout.getHeight())) {
                    logoView.logoY = logoView.screenHeight - logoView.logoLayout.getHeight();
                }
                logoView.layoutParams.x = logoView.logoX;
                logoView.layoutParams.y = logoView.logoY - logoView.statusBarHeight;

                StatReporter.report("LogoView", "onTouch  dx:" + logoView.logoX);
                StatReporter.report("LogoView", "onTouch  dy:" + logoView.logoY);
                // Converts back to left-origin coordinates: 1080 - 490 = 590, the logo's right
                // side.
                KeyguardCache.panelOriginX = logoView.screenWidth - logoView.layoutParams.x;
                KeyguardCache.panelOriginY = logoView.logoY;
                if (logoView.attached) {
                    logoView.windowManager.updateViewLayout(logoView.logoLayout, logoView.layoutParams);
                }

                break;
            }
        }
        return false;
    }
}
