package com.baidu.android.keyguard.slideview;

/**
 * Edge of the screen the drawer comes from.
 */
public enum SlidePosition {
    TOP
}
