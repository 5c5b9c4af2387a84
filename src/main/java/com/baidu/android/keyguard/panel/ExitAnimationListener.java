/*
 * Completes the panel's exit animation. At its end the panel window is removed through
 * destroyView, and the logo view is removed too unless the panel logo state preference is 0. Start
 * and end are both reported to StatReporter.
 */
package com.baidu.android.keyguard.panel;

import android.view.animation.Animation;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.StatReporter;

class ExitAnimationListener implements Animation.AnimationListener {

	final HotWordView panel;
    ExitAnimationListener(HotWordView panel) {
        this.panel = panel;
    }

	@Override
		public void onAnimationEnd(Animation animation) {
			StatReporter.report("HotWordView", "exit onAnimationEnd");
			panel.destroyView();
			if (KeyguardPrefs.getPanelLogoState(panel.context.getApplicationContext())
					!= 0) {
				KeyguardCache.logoView.removeView();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			StatReporter.report("HotWordView", "exit onAnimationStart");
		}
	}
