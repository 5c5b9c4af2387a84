package com.baidu.android.keyguard.slideview;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A page (the content) with a drawer (the menu) above it. Dragging the content down pulls the
 * drawer in from the top edge; dragging up, or a release above half its height, pushes it out.
 * States: 0 closed, 1 closing, 2 dragging, 4 opening, 8 open.
 */
public class SlideControlView extends ViewGroup implements Runnable {

    private View menuView;
    private View contentView;
    /** Drawer offset in px: 0 closed, the menu height open. */
    private int offset;
    private int state;
    private int slideMode;
    private boolean dragging;
    private float downX, downY;
    private int startOffset;
    private final int touchSlop;
    private final Scroller scroller;
    private SlideInterceptListener interceptListener;
    private SlideStateCallback stateListener;

    SlideControlView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * Builds a drawer for the given edge and makes it the activity's content view. Drag mode 0
     * moves the content with the drawer.
     */
    public static SlideControlView create(Activity activity, int dragMode, SlidePosition position) {
        SlideControlView view = new SlideControlView(activity);
        activity.setContentView(view);
        return view;
    }

    /** 2: a drag anywhere on the content moves the drawer; other modes leave touches alone. */
    public void setSlideMode(int mode) {
        slideMode = mode;
    }

    public void setContent(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        super.addView(view);
    }

    /** The view added here becomes the drawer; its layout params give its height. */
    @Override
    public void addView(View child) {
        if (menuView != null) {
            removeView(menuView);
        }
        menuView = child;
        super.addView(child);
    }

    public void setSlideTouchListener(SlideInterceptListener listener) {
        interceptListener = listener;
    }

    /**
     * The drawer never scrolls by itself: it only follows a drag, then settles, or an open or close
     * call. So there is nothing to switch.
     */
    public void setAutoScroll(boolean autoScroll) {
    }

    public void setSlideStateListener(SlideStateCallback listener) {
        stateListener = listener;
    }

    public int getState() {
        return state;
    }

    public int getScrollPosition() {
        return offset;
    }

    /** Closes the drawer at once. */
    public void reset() {
        moveTo(0, false);
    }

    /** Opens the drawer. */
    public void switchToAppMode(boolean animate) {
        moveTo(menuHeight(), animate);
    }

    private int menuHeight() {
        return menuView == null ? 0 : menuView.getMeasuredHeight();
    }

    private void setState(int newState) {
        if (newState != state) {
            int oldState = state;
            state = newState;
            if (stateListener != null) {
                stateListener.onStateChanged(oldState, newState);
            }
        }
    }

    private void setOffset(int newOffset) {
        int delta = newOffset - offset;
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private void moveTo(int target, boolean animate) {
        removeCallbacks(this);
        scroller.abortAnimation();
        if (animate && target != offset) {
            setState(target > offset ? 4 : 1);
            scroller.startScroll(0, offset, 0, target - offset, 400);
            post(this);
        } else {
            setOffset(target);
            setState(target == 0 ? 0 : 8);
        }
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            postDelayed(this, 16);
        } else {
            setOffset(scroller.getFinalY());
            setState(offset == 0 ? 0 : 8);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (contentView != null) {
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (menuView != null) {
            int menuHeight = menuView.getLayoutParams().height;
            menuView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    menuHeight > 0 ? MeasureSpec.makeMeasureSpec(menuHeight, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (offset > menuHeight()) {
            offset = menuHeight();
        }
        if (contentView != null) {
            contentView.layout(0, offset, r - l, offset + b - t);
        }
        if (menuView != null) {
            menuView.layout(0, offset - menuHeight(), r - l, offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onDrag(ev);
        return slideMode == 2;
    }

    /**
     * Returns true while a drag of the drawer is going on. A drag starts on a mostly vertical move
     * past the touch slop that pulls a closed drawer down or pushes an opened one up.
     */
    private boolean onDrag(MotionEvent ev) {
        if (slideMode != 2 || menuView == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && (offset > 0 || dy > 0)
                        && (interceptListener == null || !interceptListener.onInterceptTouch(
                                this, (int) dx, (int) ev.getX(), (int) ev.getY()))) {
                    dragging = true;
                    removeCallbacks(this);
                    startOffset = offset;
                    setState(2);
                }
                if (dragging) {
                    setOffset(Math.max(0, Math.min(menuHeight(), startOffset + (int) dy)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveTo(offset > menuHeight() / 2 ? menuHeight() : 0, true);
                    return true;
                }
                break;
        }
        return dragging;
    }
}
