/*
 * Advances the keyguard's constellation pager one step, but only when the pager exists, is visible
 * and has children. Any exception from the advance is printed and swallowed rather than thrown out
 * of run.
 */
package com.baidu.android.keyguard.ui;

import android.view.View;

class ConstellationRefreshRunnable implements Runnable {
    final KeyguardLayout layout;

    ConstellationRefreshRunnable(KeyguardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.constellationPager != null
                && layout.constellationPager.getVisibility() == View.VISIBLE
                && layout.constellationPager.getChildCount() > 0) {
            try {
                layout.constellationPager.advance();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
