/*
 * Item listener that opens the app list screen for the tapped row and waits for its result.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CustomTargetItemClickListener implements AdapterView.OnItemClickListener {

    final CustomTargetAppActivity activity;

    CustomTargetItemClickListener(CustomTargetAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The row position is passed as the point type, so row 2 opens the list with
        // target_point_type 2.
        intent.putExtra("target_point_type", position);
        intent.setClass(activity, CustomTargetAppListActivity.class);
        // The activity's targetRequestCode lets it match the returned result.
        activity.startActivityForResult(intent, activity.targetRequestCode);
    }

}
