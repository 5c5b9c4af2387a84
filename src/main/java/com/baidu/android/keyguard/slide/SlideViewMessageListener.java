package com.baidu.android.keyguard.slide;

import android.os.Message;
import android.view.View;

import com.baidu.android.keyguard.ui.ViewMessageListener;
import com.baidu.android.keyguard.ui.widget.ConstellationView;

/**
 * Message 3 (the lock is left) clears the selection of the current constellation page.
 */
class SlideViewMessageListener implements ViewMessageListener {
    final KeyguardSlideLayout layout;

    SlideViewMessageListener(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onViewMessage(View view, Message message) {
        if (message.what == 3 && view instanceof ConstellationView) {
            ((ConstellationView) view).resetSelection();
        }
    }
}
