package com.baidu.android.keyguard.ui;

import android.graphics.drawable.Drawable;

import java.io.File;

/** Sets a cropped picture file as the screen background. */
class LockClickListener implements Runnable {

    final KeyguardLayout layout;
    final File file;

    LockClickListener(KeyguardLayout layout, File file) {
        this.layout = layout;
        this.file = file;
    }

    @Override
    public void run() {
        layout.screen.setBackgroundDrawable(Drawable.createFromPath(file.getAbsolutePath()));
    }
}
