/*
 * Item listener for the home list: it stores the tapped entry as the default home, then returns
 * RESULT_OK and closes the activity.
 */
package com.baidu.android.keyguard;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.android.keyguard.data.ComponentEntry;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.List;

class HomeListItemClickListener implements AdapterView.OnItemClickListener {

    final HomeListActivity activity;
    final List items;

    HomeListItemClickListener(HomeListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    private void launchItem(List list, int position) {
        // This assumes items holds ComponentEntry objects in the same order as the list rows. A
        // position outside items throws IndexOutOfBoundsException, and an item of another type
        // throws ClassCastException.
        ComponentEntry entry = (ComponentEntry) list.get(position);
        UpdatePrefs.setDefaultHome(activity.getApplicationContext(), entry);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The preference is written before the result is set and the activity finishes.
        launchItem(items, position);
        // Set before finish() so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
