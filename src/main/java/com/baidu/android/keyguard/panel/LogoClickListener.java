package com.baidu.android.keyguard.panel;

import android.os.SystemClock;
import android.view.View;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.utils.StatReporter;

class LogoClickListener implements View.OnClickListener {
    final LogoView logoView;

    LogoClickListener(LogoView logoView) {
        this.logoView = logoView;
    }


    @Override
    public void onClick(View view) {
        StatReporter.report("LogoView", "onClick");
        StatReporter.report("LogoView", "Logoview" + (SystemClock.elapsedRealtime() - logoView.lastClickTime));
        // Ignore clicks within 300 ms of the previous one
        if ((SystemClock.elapsedRealtime() - logoView.lastClickTime) > 300) {
            logoView.lastClickTime = SystemClock.elapsedRealtime();
            // Replaces the logo with a new panel kept in KeyguardCache.hotWordView; the logo window
            // is removed only after the panel is created.
            KeyguardCache.hotWordView = new HotWordView(logoView.context);
            KeyguardCache.hotWordView.createView();
            logoView.removeView();

        }
    }
}
