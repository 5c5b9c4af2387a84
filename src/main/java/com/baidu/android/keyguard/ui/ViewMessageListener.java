/*
 * Receives a message for a given view; ConstellationPageListener uses it to deliver a message
 * queued during a scroll.
 */
package com.baidu.android.keyguard.ui;

import android.os.Message;
import android.view.View;

public interface ViewMessageListener {

    void onViewMessage(View view, Message message);
}
