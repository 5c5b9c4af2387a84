package com.baidu.android.keyguard.slide;

import android.graphics.drawable.Drawable;

import java.io.File;

class BackgroundFileRunnable implements Runnable
{
    final KeyguardSlideActivity activity;
    final File file;
    BackgroundFileRunnable( KeyguardSlideActivity theActivity , File theFile) {
        activity = theActivity;
        file = theFile;
    }
    @Override
    public void run() {
        // createFromPath returns null for an unreadable file, and a null drawable leaves
        // slideControlView with no background.
        Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
        activity.slideControlView.setBackgroundDrawable(drawable);                   
    }
    
}
