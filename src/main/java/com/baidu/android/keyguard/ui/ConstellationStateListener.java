/*
 * Callback pair for a constellation view becoming hidden or shown.
 */
package com.baidu.android.keyguard.ui;

public interface ConstellationStateListener {

    void onHidden();

    void onShown();
}
