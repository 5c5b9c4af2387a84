/*
 * Item listener for the target app list: it logs the tap, runs the activity's action for the
 * current point type, then marks the tapped row as selected.
 */
package com.baidu.android.keyguard;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.android.keyguard.utils.StatReporter;

class CustomTargetListItemClickListener implements AdapterView.OnItemClickListener {

    final CustomTargetAppListActivity activity;

    CustomTargetListItemClickListener(CustomTargetAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatReporter.report("CustomTargetAppListActivity", "onItemClick");
        activity.performItemAction(activity.pointType, view, position);
        // The selection index is stored first, then the adapter is invalidated so the visible rows
        // are drawn again with the new selection.
        activity.selectedAdapter.setSelectedIndex(position);
        activity.selectedAdapter.notifyDataSetInvalidated();
    }

}
