/*
 * Pages horizontally through its children, which are laid side by side and scrolled one screen
 * width at a time. onInterceptTouchEvent decides when a horizontal drag begins; onTouchEvent then
 * scrolls with the finger within limits and, on release, picks a page by fling speed or by how far
 * the drag went. scrollToPage starts a Scroller animation and records the target in pendingPage;
 * computeScroll steps that animation each frame and, once it ends, makes the target currentPage,
 * updates child visibility and tells the scroll listener. The static setupDots keeps a row of
 * indicator dots in step with a page count and index.
 */
package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.StatReporter;

/**
 * Horizontally paged container that lays its children out side by side and
 * snaps to one child per page.
 */
public class Workspace extends ViewGroup {
    private static final String TAG = Workspace.class.getSimpleName();

    /**
     * Index of the settled page; only its child is VISIBLE and the rest are INVISIBLE.
     */
    private int currentPage;

    private int maxFlingVelocity;

    private PageChangeListener scrollListener;

    private WorkspaceListener pageChangeListener;

    private boolean overscrollEnabled;

    private boolean needsInitialScroll = true;

    /**
     * Target of a running scrollToPage animation, or -1 when no target waits to be committed by
     * computeScroll.
     */
    private int pendingPage = -1;

    /**
     * 1 while this view owns a horizontal drag and so intercepts the gesture, 0 otherwise.
     */
    private int isDragging = 0;

    private float lastX;

    private float lastY;

    /**
     * X of the latest down; on release, comparing it with lastX gives the drag direction for
     * snapToNeighbour.
     */
    private float downX;

    private float downY;

    private long downTime;

    private long upTime;

    private int touchSlop;

    /**
     * X where the gesture began; on release, a finger more than 10 px from it makes onTouchEvent
     * return true.
     */
    private float startX;

    private boolean flinging = false;

    private boolean hasMoved = false;

    private VelocityTracker velocityTracker;

    private Scroller scroller;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        setCurrentPage(0);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public static void setupDots(ViewGroup group, final int pageCount, final int currentPageIndex, Bundle display) {

        int numPages = pageCount >= 0 ? pageCount : 0;
        // The highlighted dot index is kept as a tag on the group itself, so a later call can
        // reset the old dot; -1 means none has been set yet.
        Object lastTag = group.getTag(R.id.dots_current);
        int lastDot = (lastTag != null) ? (Integer) lastTag : (-1);

        int marginSize = 5;
        int dot_res = R.drawable.dot;
        int dot_cur_res = R.drawable.dot_current;

        // The display bundle may override the margin and both drawables; missing keys keep the
        // defaults.
        if (display != null) {
            marginSize = display.getInt("KEY_POINT_MARGIN", marginSize);
            dot_res = display.getInt("KEY_DOT_RES", dot_res);
            dot_cur_res = display.getInt("KEY_DOT_CURRENT_RES", dot_cur_res);
        }

        int dot_size = group.getChildCount();
        // Adds dots until there are numPages; the LayoutParams cast relies on group being a
        // LinearLayout, whose addView gives its children LinearLayout.LayoutParams.
        for (int i = dot_size; i < numPages; i++) {
            ImageView imageView = new ImageView(group.getContext());

            imageView.setImageResource(dot_res);
            group.addView(imageView);

            LinearLayout.LayoutParams lay_par = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lay_par.leftMargin = marginSize;
            lay_par.rightMargin = marginSize;
        }

        // Surplus dots are removed from the end, e.g. 5 dots and 3 pages remove index 4, then
        // index 3.
        for (int i = dot_size - 1; i >= numPages; i--) {
            group.removeViewAt(i);
        }

        // Dot images change only when the index changed: with 1 stored and 2 requested, dot 1 goes
        // back to the plain drawable and dot 2 gets the current one. Out-of-range indexes are
        // skipped but still stored.
        if (currentPageIndex != lastDot) {
            if (lastDot >= 0 && lastDot < numPages) {
                ImageView iv = (ImageView) group.getChildAt(lastDot);
                iv.setImageResource(dot_res);
            }
            if (currentPageIndex >= 0 && currentPageIndex < numPages) {
                ImageView iv = (ImageView) group.getChildAt(currentPageIndex);
                iv.setImageResource(dot_cur_res);
            }
            group.setTag(R.id.dots_current, currentPageIndex);
        }
    }

    /**
     * Shows the child of the current page and makes all other children INVISIBLE.
     */
    private void updateChildVisibility() {
        final int screenCount = getChildCount();
        for (int i = 0; i < screenCount; i++) {
            final View child = getChildAt(i);
            final int delta = Math.abs(currentPage - i);
            // delta is an absolute value, so this holds only for the current page.
            if (delta <= 0) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Damps a scroll amount along a sine curve, capped at 15% of the width.
     */
    private int dampedOverscroll(int amount) {
        float screenSize = getWidth();
        float maxOverscroll = 0.15f * screenSize;

        // An amount of a full width or more gives the cap of 15% of the width.
        if (Math.abs(amount) >= screenSize) {
            return (int) (amount <= 0 ? -maxOverscroll : maxOverscroll);
        }
        // Smaller amounts map along a quarter sine, e.g. width 1000 and amount 20 give 150 *
        // sin(0.0314) = 4 px, so small drags move far less than the finger.
        return (int) (maxOverscroll * (float) Math.sin(amount / screenSize * (Math.PI / 2)));
    }

    /**
     * Sets the current screen.
     *
     * @param currentPage the current page
     */
    void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        updateChildVisibility();
    }

    /**
     * Sets the listener notified when a scroll settles on a page or runs past the last page.
     *
     * @param l The listener to notify.
     */
    public void setScrollListener(PageChangeListener l) {
        scrollListener = l;
    }

    /**
     * Sets the listener that will be notified when the current page changes.
     *
     * @param listener The listener to notify.
     */
    public void setPageChangeListener(WorkspaceListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Sets whether overscroll scrolling is enabled.
     *
     * @param enabled whether overscroll is enabled for this workspace.
     */
    public void setOverscrollEnabled(boolean enabled) {
        overscrollEnabled = enabled;
    }

    /**
     * Scrolls the view to the given child.
     *
     * @param whichPage the index of the child to scroll to
     */
    public void scrollToPage(int whichPage) {
        // Past the last page with overscroll on, the listener gets the child count as the page
        // index and no scroll starts.
        if (overscrollEnabled && whichPage >= getChildCount() && scrollListener != null) {
            scrollListener.onPageChanged(getChildCount());
        } else {
            whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
            final boolean isChanged = whichPage != currentPage;
            pendingPage = whichPage;
            View focusedChild = getFocusedChild();
            // Focus is cleared only when leaving the page whose child holds it.
            if (focusedChild != null && isChanged && focusedChild == getChildAt(currentPage)) {
                focusedChild.clearFocus();
            }
            int scrollX = getScrollX();
            int screenWidth = getWidth();
            int delta = whichPage * screenWidth - scrollX;

            final int screenDelta = Math.abs(delta);
            // The duration in ms is half the distance in px, e.g. a 1080 px move takes 540 ms; a
            // zero delta scrolls at once.
            scroller.startScroll(scrollX, 0, delta, 0, screenDelta / 2);
            invalidate();

            if (pageChangeListener != null) {
                // The page-change listener learns of the target as the animation starts, even when
                // it equals the current page.
                pageChangeListener.onWorkspaceSelected(this, whichPage);
            }
        }
    }

    /**
     * Picks the page the scroll has reached by at least a third of a width in the drag direction.
     * With width 900 and scrollX 300, moving right gives (300 + 600) / 900 = 1, while moving left
     * gives (300 + 300) / 900 = 0 and stays on page 0.
     */
    public void snapToNeighbour(final boolean moveRight) {
        final int screenWidth = getWidth();
        final int scrollX = getScrollX();
        final int page = (moveRight ? scrollX + (screenWidth - screenWidth / 3) : scrollX + screenWidth / 3)
                / screenWidth;
        scrollToPage(page);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the Scroller position and asks for another frame until the
            // animation ends.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingPage != -1) {
            // The target is clamped again because the child count may have changed during the
            // animation; resetting pendingPage to -1 makes this commit run once per scroll.
            setCurrentPage(Math.max(0, Math.min(pendingPage, getChildCount() - 1)));
            pendingPage = -1;
            if (scrollListener != null) {
                scrollListener.onPageChanged(currentPage);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int pageCount = getChildCount();

        if (pageCount == 0) {
            return;
        }

        final long drawingTime = getDrawingTime();
        // Only the child under the left edge is drawn, plus the next one when the scroll sits
        // between pages, e.g. width 1000 and scrollX 1500 give 1.5 and draw children 1 and 2.
        final float scrollPos = (float) getScrollX() / getWidth();

        final int leftScreen = (int) scrollPos;
        final int rightScreen = leftScreen + 1;
        if (leftScreen >= 0 && leftScreen < pageCount) {
            drawChild(canvas, getChildAt(leftScreen), drawingTime);
        }
        if (Math.abs(scrollPos - leftScreen) > Float.MIN_VALUE && rightScreen < getChildCount()) {
            drawChild(canvas, getChildAt(rightScreen), drawingTime);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        StatReporter.report(TAG, "onInterceptTouchEvent begin");

        final int action = ev.getAction();

        StatReporter.report(TAG, "onInterceptTouchEvent action " + action);

        // Once a drag has started, moves skip the checks and are intercepted at once.
        if ((action != MotionEvent.ACTION_MOVE) || (isDragging == 0)) {
            final float x = ev.getX();
            final float y = ev.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A child may take the down, so onTouchEvent would not see it.
                    downX = x;
                    startX = x;
                    lastX = x;
                    lastY = y;

                    StatReporter.report(TAG, "onInterceptTouchEvent mScroller.isFinished():" + scroller.isFinished());
                    // A down while the Scroller is still animating starts a drag at once, so the
                    // finger catches the moving page.
                    isDragging = scroller.isFinished() ? 0 : 1;

                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isDragging = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // lastX and lastY are set only on down, so these are distances from the down
                    // point, not from the previous move.
                    final int xDiff = (int) Math.abs(x - lastX);
                    final int yDiff = (int) Math.abs(y - lastY);

                    boolean xMoved = xDiff > touchSlop;
                    boolean yMoved = yDiff > touchSlop;

                    if (xMoved || yMoved) {
                        // A drag starts only when the horizontal movement passes touchSlop and is
                        // larger than the vertical one; ancestors are then asked not to intercept
                        // the rest of the gesture.
                        if (xMoved && Math.abs(xDiff) > Math.abs(yDiff)) {
                            isDragging = 1;

                            requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
            }
        }
        if (isDragging != 0) {
            return true;
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, 0 + child.getMeasuredHeight());
                // Children sit end to end at their measured widths, and GONE children take no
                // space.
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Workspace's height is defined by its largest child
        final int count = getChildCount();
        int height = 0;
        for (int i = 0; i < count; i++) {
            // Each child is measured with this view's own specs, so a child that fills the width
            // spans exactly one page.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            final int childHeight = getChildAt(i).getMeasuredHeight();
            if (childHeight > height) {
                height = childHeight;
            }
        }
        setMeasuredDimension(width, height);

        // Aligns the scroll to currentPage on the first measure only.
        if (needsInitialScroll) {
            scrollTo(currentPage * width, 0);
            needsInitialScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        StatReporter.report(TAG, "onTouchEvent begin");

        // The tracker is obtained on the first event and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int scrollX = getScrollX();
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                flinging = false;

                StatReporter.report(TAG, "onTouchEvent mScroller.isFinished():" + scroller.isFinished());

                // A down during an animation stops it where it is and keeps ancestors from taking
                // the gesture.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                downTime = System.currentTimeMillis();
                startX = x;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is in px per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                int velocityY = (int) velocityTracker.getYVelocity();

                if (!flinging) {
                    // Above 700 px/s, a positive velocity is a rightward swipe and goes back a
                    // page, and a negative one goes forward, when a page exists that way; slower
                    // releases snap by position instead.
                    if (velocityX > 700 && currentPage > 0) {
                        scrollToPage(currentPage - 1);
                    } else if (velocityX < -700 && currentPage < getChildCount() - 1) {
                        scrollToPage(currentPage + 1);
                    } else {
                        final boolean moveRight = lastX < downX;
                        snapToNeighbour(moveRight);
                    }
                } else {
                    final boolean moveRight = lastX < downX;
                    snapToNeighbour(moveRight);
                }

                upTime = System.currentTimeMillis();

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                hasMoved = false;
                flinging = false;
                isDragging = 0;

                // Returns true when the finger ended more than 10 px from where it started, and
                // false for a near-tap.
                if (Math.abs(startX - x) > 10) {
                    return true;
                }

                return false;
            case MotionEvent.ACTION_MOVE:
                // deltaX is positive when the finger moves left, which scrolls the content
                // forward.
                int deltaX = (int) (lastX - x);
                int deltaY = (int) (lastY - y);
                int verticalDelta = (int) (downY - y);
                lastX = x;
                lastY = y;

                // Only mostly horizontal moves scroll; vertical ones are still consumed.
                if (Math.abs(deltaY) < Math.abs(deltaX)) {
                    if (!flinging) {
                        int scrollLimit = getWidth() / 2;

                        if (deltaX < 0) {
                            if (deltaX < -2) {
                                hasMoved = true;
                            }

                            // Page 0 scrolls left only back to scroll 0; other pages may scroll up
                            // to half a width past scroll 0.
                            if (currentPage > 0 || scrollX > 0) {
                                int spaceLeft = -scrollX;
                                // E.g. page 0, scrollX 30 and deltaX -50 give max(-30, -50) = -30,
                                // ending exactly at scroll 0.
                                scrollBy(Math.max(currentPage > 0 ? spaceLeft - scrollLimit : spaceLeft, deltaX), 0);
                            }

                            return true;
                        } else if (deltaX > 0) {
                            int availableToScroll;
                            if (getChildCount() > 0) {
                                // Distance until the last child's right edge meets this view's
                                // right edge; the scrollBy below allows half a width beyond it.
                                availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
                            } else {
                                availableToScroll = 0;
                            }
                            if (deltaX > 2) {
                                hasMoved = true;
                            }

                            // On the last page without overscroll, the step is damped, e.g. 20 px
                            // becomes 4 px at width 1000.
                            deltaX = currentPage == getChildCount() - 1 && !overscrollEnabled ? dampedOverscroll(deltaX) : deltaX;

                            scrollBy(Math.min(availableToScroll + scrollLimit, deltaX), 0);

                            return true;
                        }
                    }
                }

                return true;
        }

        return true;
    }
}
