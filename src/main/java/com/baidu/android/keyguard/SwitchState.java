package com.baidu.android.keyguard;

/**
 * Switch state of a setting item.
 */
enum SwitchState {
    /**
     * NULL hides the row's checkbox; OPEN and CLOSE show it checked or unchecked.
     */
    NULL, OPEN, CLOSE
}
