/*
 * Hides the unlock handle; onCancel posts this with a 500 ms delay.
 */
package com.baidu.android.keyguard.ui;

class ResumeRunnable implements Runnable {
    final KeyguardLayout layout;

    ResumeRunnable(KeyguardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.pagerManager.hideHandle();
    }

}
