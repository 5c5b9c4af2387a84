/*
 * Receives drag start, page change and scroll end events from ConstellationPageListener.
 */
package com.baidu.android.keyguard.ui;

public interface PagerCallback {

    void onDragStart();

    void onPageChanged(int i);

    void onScrollEnd();
}
