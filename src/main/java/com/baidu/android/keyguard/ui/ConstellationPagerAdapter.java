/*
 * Serves the pages of a ConstellationPager to the ViewPager. The count is capped at three, so a
 * longer page list is shown through the first three entries, which ConstellationPageListener keeps
 * rotating. With two or fewer pages, every page is shown as is.
 */
package com.baidu.android.keyguard.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ConstellationPagerAdapter extends PagerAdapter {
    final ConstellationPager pager;

    ConstellationPagerAdapter(ConstellationPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pager.pages.size() <= 2 ? pager.pages.size() : 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        // With an empty page list, null is returned and nothing is added to the container.
        if (pager.pages.size() == 0) {
            page = null;
        } else {
            page = (View) pager.pages.get(position);
            container.addView(page);
        }
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is its own key, because instantiateItem returns the view itself.
        return view.equals(object);
    }
}
