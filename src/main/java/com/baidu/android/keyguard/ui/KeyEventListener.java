package com.baidu.android.keyguard.ui;

import android.view.KeyEvent;

/**
 * Callbacks for key input and for the unlock, cancel and reset transitions.
 */
public interface KeyEventListener {

    void onKey(int action, KeyEvent event);

    void onUnlock();

    void onCancel();

    /**
     * A separate interface from StatusController, which has its own onReset.
     */
    void onReset();

}
