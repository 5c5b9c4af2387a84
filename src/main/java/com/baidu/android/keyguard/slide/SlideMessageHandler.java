package com.baidu.android.keyguard.slide;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Message 0 lifts and fades the slide-up arrow once, then comes again to loop.
 */
class SlideMessageHandler extends Handler {
    final KeyguardSlideLayout layout;

    SlideMessageHandler(KeyguardSlideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && layout.guidanceUpImage != null) {
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, -0.5F));
            animation.addAnimation(new AlphaAnimation(1.0F, 0.0F));
            animation.setDuration(1000L);
            layout.guidanceUpImage.startAnimation(animation);
            sendMessageDelayed(obtainMessage(0, 0, 0), 2000L);
        }
    }
}
