package com.baidu.android.keyguard.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.async.BackgroundTask;
import com.baidu.android.keyguard.utils.LockUtils;

/**
 * Refresh the render for recent apps view
 *
 */
class RecentAppsLoadTask extends BackgroundTask {

    /**
     * The parent layout supplies the context, the recent-apps pager and the task posted when that
     * pager does not exist yet.
     */
    final KeyguardLayout layout;

    RecentAppsLoadTask(KeyguardLayout layout) {
        this.layout = layout;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... params) {
        // Callers must run this task with Boolean arguments, or the array cast fails. The first
        // argument is required.
        return loadRecentApps((Boolean[]) params);
    }

    protected List loadRecentApps(Boolean... params) {
        DataManager manager = DataManager.getInstance(layout.context);
        ArrayList items = manager.getQueryWords();
        // When the first argument is true, an automatic query update is started if no query words
        // came back or the last query is six hours old or more.
        if (params[0] && (items == null || LockUtils.isUpdateDue(layout.context))) {
            LockUtils.setAutoQueryUpdate(layout.context, true);
        }
        return items;
    }

    @Override
    protected void onPostExecute(Object result) {
        updateRecentApps((List) result);
    }

    @SuppressWarnings("unchecked")
    protected void updateRecentApps(List result) {
        // The cache is replaced before the size check below, so an empty result never triggers a
        // pager refresh.
        KeyguardCache.setItems(result);
        // update application view
        if (layout.constellationPager != null) {
            if (layout.constellationPager.getVisibility() == View.VISIBLE &&
                KeyguardCache.size() > 0) {
                layout.constellationPager.postRefresh();
            }
        } else {
            // The pager may not be created yet, so the pending task is posted instead.
            layout.post(layout.pendingTask);
        }
    }

}
