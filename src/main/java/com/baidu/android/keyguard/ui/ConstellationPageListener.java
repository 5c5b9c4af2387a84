/*
 * Reacts to swipes in a ConstellationPager and keeps its three-page carousel centred. When a
 * scroll settles, it rotates the pager's page list toward the side the user landed on. It repeats
 * this until the middle page holds an untagged view, then jumps back to that page without
 * animation. It also delivers any message queued on the pager. Drag start, scroll end and page
 * change events go to the pager's pageSelectedListener. The raw scroll state is written into the
 * pager's busyCount field.
 */
package com.baidu.android.keyguard.ui;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.baidu.android.keyguard.utils.StatReporter;

class ConstellationPageListener extends ViewPager.SimpleOnPageChangeListener {
    private int currentIndex;
    private int position;
    final ConstellationPager pager;

    ConstellationPageListener(ConstellationPager pager) {
        super();
        this.pager = pager;
        // Starts on the middle page of the three-page window.
        currentIndex = 1;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        StatReporter.report("ConstellationPager", "onPageScrollStateChanged state:" + i);
        // The raw ViewPager state is stored: 0 idle, 1 dragging, 2 settling.
        pager.busyCount = i;
        switch (i) {
            default:
                break;

            case 0:
                if (pager.pageSelectedListener != null)
                    pager.pageSelectedListener.onScrollEnd();
                // Rotation only happens in carousel mode, with three or more pages; with two or
                // fewer, pages stay where they are.
                if (pager.pages.size() > 2) {
                    // Keep rotating until the middle page holds an untagged view, then recenter on it
                    do {
                        // position is the last index passed to onPageSelected: landing on page 0
                        // rotates right, landing on page 2 rotates left.
                        switch (position) {
                            default:
                                break;

                            case 0:
                                pager.rotateRight();
                                break;

                            case 2:
                                pager.rotateLeft();
                                break;
                        }
                    } while (((FrameLayout) pager.pages.get(1)).getChildAt(0).getTag() != null);
                    // Recentring on page 1 without animation leaves a page on each side to swipe
                    // to.
                    pager.setCurrentItem(1, false);
                }
                // A message queued during the scroll goes once to the view now current and is then
                // cleared; it is cleared even when no messageSender is set.
                if (pager.pendingMessage != null) {
                    if (pager.messageSender != null)
                        pager.messageSender.onViewMessage(pager.getCurrentView(), pager.pendingMessage);
                    pager.pendingMessage = null;
                }
                break;

            case 1:
                if (pager.pageSelectedListener != null)
                    pager.pageSelectedListener.onDragStart();
                break;

            case 2:
                if (pager.pageSelectedListener != null)
                    pager.pageSelectedListener.onScrollEnd();
                break;
        }
    }

    @Override
    public void onPageSelected(int i) {
        StatReporter.report("ConstellationPager", "onPageSelected");
        position = i;
        if (pager.pages.size() > 2) {
            // Page 0 steps the counter back one, any other page steps it forward one. With three
            // pages and the counter at 1, selecting page 2 gives 2, and again gives 3 % 3 = 0.
            currentIndex = (position != 0 ? 1 : -1) + currentIndex;
            currentIndex %= pager.pages.size();
            // In carousel mode the pager's own currentIndex is reported, not this counter, and
            // only when the middle page is selected.
            if (pager.pageSelectedListener != null && i == 1)
                pager.pageSelectedListener.onPageChanged(pager.currentIndex);
            return;
        } else {
            // With two or fewer pages, the adapter index is the page index and is reported
            // directly.
            currentIndex = i;
            if (pager.pageSelectedListener != null) {
                pager.pageSelectedListener.onPageChanged(currentIndex);
                return;
            }
        }
    }
}
