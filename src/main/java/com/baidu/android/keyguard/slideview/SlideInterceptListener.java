package com.baidu.android.keyguard.slideview;

import android.view.View;

/**
 * Asked before the drawer takes a drag; true means the touched view keeps it.
 */
public interface SlideInterceptListener {

    boolean onInterceptTouch(View view, int dx, int x, int y);
}
