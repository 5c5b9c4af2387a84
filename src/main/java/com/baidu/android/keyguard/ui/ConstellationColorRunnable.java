package com.baidu.android.keyguard.ui;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.ui.widget.ConstellationView;

class ConstellationColorRunnable implements Runnable {
    final ConstellationPager layout;

    ConstellationColorRunnable(ConstellationPager layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Does nothing when no views are visible. Otherwise view i gets subList(itemsPerPage * i,
        // itemsPerPage): with itemsPerPage 6, view 2 passes 12 first.
        if (layout.visibleCount > 0) {
            for (int i = 0; i < layout.visibleCount; i++)
                ((ConstellationView) layout.views.get(i)).setQueryItems(KeyguardCache
                        .subList(layout.itemsPerPage * i, layout.itemsPerPage));

            // Advances once, after all visible views have been filled.
            layout.advance();
        }
    }
}
