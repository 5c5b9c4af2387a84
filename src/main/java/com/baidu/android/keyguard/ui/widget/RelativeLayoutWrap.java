package com.baidu.android.keyguard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Root of the ring's floating handle window (layout handler). */
public class RelativeLayoutWrap extends RelativeLayout {

    public RelativeLayoutWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
