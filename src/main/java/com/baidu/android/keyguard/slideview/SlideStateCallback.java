package com.baidu.android.keyguard.slideview;

/**
 * Told of every drawer state change: 0 closed, 1 closing, 2 dragging, 4 opening, 8 open.
 */
public interface SlideStateCallback {

    void onStateChanged(int oldState, int newState);
}
