/*
 * Hosts a ViewPager of constellation views, one per layout, each filled from its own block of
 * KeyguardCache items. initPages builds the views list once, then wraps the views in FrameLayout
 * pages in an order rotated by the stored page offset. With more than two pages, the pager stays
 * on item 1 while rotateLeft and rotateRight move the views between the wrappers, so paging has no
 * end; currentIndex then tracks which entry of views sits on page 1. sendMessage hands a message
 * and the current view to the ViewMessageListener, or keeps the latest message while busyCount is
 * non-zero.
 */
package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.ui.widget.ConstellationView;
import com.baidu.android.keyguard.ui.widget.ItemCallback;
import com.baidu.android.keyguard.ui.widget.TransformListener;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 星座页面
 */
public class ConstellationPager extends ViewPager {

    private static final int[] LAYOUTS = {R.layout.constellation01, R.layout.constellation02, R.layout.constellation03,
            R.layout.constellation04, R.layout.constellation05, R.layout.constellation06, R.layout.constellation07,
            R.layout.constellation08, R.layout.constellation09, R.layout.constellation10};

    final int itemsPerPage;

    /**
     * Number of pages built: the smaller of the layout count and the whole number of pages the
     * cache fills, e.g. 35 items at 6 per page gives 5.
     */
    final int visibleCount;

    private final int pageOffset;

    /**
     * Index into views of the view shown on page 1 while more than two pages exist.
     */
    int currentIndex = 0;

    boolean touchEnabled = true;

    /**
     * FrameLayout wrappers, one per page; rotation moves their children while the wrappers keep
     * their order.
     */
    LinkedList pages = new LinkedList();

    ArrayList views = new ArrayList();

    Message pendingMessage = null;

    int busyCount = 0;

    private final ItemCallback itemListener;

    private final TransformListener centerListener;

    ViewMessageListener messageSender;

    private final int verticalOffset;

    PagerCallback pageSelectedListener;

    private OnPageChangeListener pageChangeListener = new ConstellationPageListener(this);

    private PagerAdapter pagerAdapter = new ConstellationPagerAdapter(this);

    public ConstellationPager(Context context, ItemCallback itemListener, TransformListener centerListener, int verticalOffset) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.constellation_pager, this);

        setAdapter(pagerAdapter);

        setOnPageChangeListener(pageChangeListener);

        itemsPerPage = UpdatePrefs.getQueryNumber(this.getContext());

        visibleCount = Math.min(LAYOUTS.length, KeyguardCache.size() / itemsPerPage);

        pageOffset = UpdatePrefs.getPageOffset(this.getContext());

        this.itemListener = itemListener;
        this.centerListener = centerListener;
        this.verticalOffset = verticalOffset;

        initPages();

        // Starting on item 1 leaves a page on each side of the one shown.
        if (pages.size() > 2) {
            setCurrentItem(1, false);
        }
    }

    private ConstellationView createItemView(LayoutInflater inflater, int pos, int width) {
        ConstellationView child = null;

        if (pos >= 0 && pos < LAYOUTS.length) {
            child = (ConstellationView) inflater.inflate(LAYOUTS[pos], null);

            child.setVerticalOffset(verticalOffset);
            child.setTouchListener(itemListener);
            child.setCenterListener(centerListener);

            // KeyguardCache.subList is passed the start pos * width and width, e.g. with 6 items
            // per page, view 2 starts at item 12.
            child.setQueryItems(KeyguardCache.subList(pos * width, width));
        }

        return child;
    }

    private void addPage(View view) {
        FrameLayout frameLayout = new FrameLayout(getContext());

        frameLayout.addView(view);

        this.pages.add(frameLayout);
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        if (visibleCount > 0) {
            int i;

            for (i = 0; i < visibleCount; i++) {
                views.add(createItemView(inflater, i, itemsPerPage));
            }

            for (i = 0; i < visibleCount; i++) {
                int offset = pageOffset + i;
                // floorMod wraps the rotated index into range, e.g. offset 3 with 5 views puts
                // views 3, 4, 0, 1, 2 on pages 0 to 4.
                int index = LockUtils.floorMod(offset, visibleCount);

                View view = (View) views.get(index);

                addPage(view);
            }

            // Page 1 holds views[(pageOffset + 1) mod visibleCount], the view the pager shows once
            // it is set to item 1; with offset 3 and 5 views that is 4.
            currentIndex = (pageOffset + 1) % visibleCount;
        }
    }

    private void refreshItemStates() {
        // Resets the views on the first three pages to their query state, so at least three pages
        // must exist.
        for (int i = 0; i < 3; i++) {
            FrameLayout page = (FrameLayout) pages.get(i);
            View view = page.getChildAt(0);

            if (view instanceof ConstellationView) {
                ConstellationView item = (ConstellationView) view;

                item.resetToQuery(false);
            }
        }
    }

    /**
     * Shifts every page's view one page to the right and moves the last page's view to the first
     * page; page 1 then shows the previous view, so currentIndex steps back by one, wrapping from
     * 0 to visibleCount - 1.
     */
    synchronized void rotateRight() {
        FrameLayout lastScreen = (FrameLayout) pages.getLast();
        View firstChild = lastScreen.getChildAt(0);

        lastScreen.removeAllViews();

        int count = pages.size();

        for (int i = count - 1; i > 0; i--) {
            FrameLayout toScreen = (FrameLayout) pages.get(i - 1);
            View fromChild = toScreen.getChildAt(0);

            toScreen.removeAllViews();

            FrameLayout targetScreen = (FrameLayout) pages.get(i);

            targetScreen.addView(fromChild);
        }

        FrameLayout firstScreen = (FrameLayout) pages.getFirst();

        firstScreen.addView(firstChild);

        currentIndex = LockUtils.floorMod(currentIndex - 1, visibleCount);

        refreshItemStates();
    }

    /**
     * While busyCount is non-zero, the message is stored instead of sent, and a later message
     * replaces an earlier stored one.
     */
    public void sendMessage(Message message) {
        if (busyCount == 0) {
            if (messageSender != null) {
                View currentView = getCurrentView();

                messageSender.onViewMessage(currentView, message);
            }
        } else {
            pendingMessage = message;
        }
    }

    /**
     * @Title: setPageSelectedListener
     * @Description: 监听页面切换
     * @return void 返回结果
     */

    public void setPageSelectedListener(PagerCallback listener) {
        this.pageSelectedListener = listener;
    }

    /**
     * @Title: setMessageSender
     * @Description: 设置消息发送监听
     * @return void 返回结果
     */

    public void setMessageSender(ViewMessageListener sender) {
        messageSender = sender;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Mirror of rotateRight: each view moves one page to the left and the first page's view goes
     * last, so page 1 shows the next view and currentIndex steps forward with wraparound.
     */
    synchronized void rotateLeft() {
        FrameLayout firstScreen = (FrameLayout) pages.getFirst();
        View firstChild = firstScreen.getChildAt(0);

        firstScreen.removeAllViews();

        int count = pages.size();

        for (int i = 0; i < count - 1; i++) {
            FrameLayout fromScreen = (FrameLayout) pages.get(i + 1);
            View fromChild = fromScreen.getChildAt(0);

            fromScreen.removeAllViews();

            FrameLayout toScreen = (FrameLayout) pages.get(i);

            toScreen.addView(fromChild);
        }

        FrameLayout lastScreen = (FrameLayout) pages.getLast();

        lastScreen.addView(firstChild);

        currentIndex = LockUtils.floorMod(currentIndex + 1, visibleCount);

        refreshItemStates();
    }

    //获取当前页面视图
    public View getCurrentView() {
        if (pages == null) {
            return null;
        } else {
            // With rotation active, the shown view is found through currentIndex; otherwise it is
            // the child of the wrapper at the pager's own current item.
            return pages.size() > 2 ? (View) views.get(currentIndex) : ((FrameLayout) pages.get(getCurrentItem()))
                    .getChildAt(0);
        }
    }

    public int getCurrentIndex() {
        return pages.size() > 2 ? currentIndex : getCurrentItem();
    }

    /**
     * With rotation, steps forward until page 1 holds a view whose tag is null, so tagged views
     * are skipped, and then shows page 1. Without rotation it moves to the next item, wrapping to
     * 0 once the index reaches the child count.
     */
    public void advance() {
        if (pages.size() > 2) {
            do {
                rotateLeft();

                FrameLayout secondScreen = (FrameLayout) pages.get(1);
                View secondView = secondScreen.getChildAt(0);

                Object tag = secondView.getTag();
                if (tag == null) {
                    break;
                }

            } while (true);

            setCurrentItem(1, false);
        } else {
            int nextScreen = getCurrentItem() + 1;

            if (nextScreen >= getChildCount()) {
                nextScreen = 0;
            }

            setCurrentItem(nextScreen, false);
        }
    }

    /**
     * getHandler returns null while the view is not attached to a window, so no refresh is posted
     * then.
     */
    public synchronized void postRefresh() {
        Handler handler = getHandler();

        if (handler != null) {
            handler.post(new ConstellationColorRunnable(this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        StatReporter.report(ConstellationPager.class.getSimpleName(),
                "onInterceptTouchEvent event action:" + ev.getAction());

        // With touch disabled, the pager never takes events away from its children in the middle
        // of a gesture.
        return touchEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        StatReporter.report(ConstellationPager.class.getSimpleName(), "xxx onTouchEvent ");

        return super.onTouchEvent(ev);
    }
}
