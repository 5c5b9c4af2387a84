/*
 * Flattens the group's tree into one list of rows through collectRows, so a position indexes that
 * flat list and groups count as rows too, reported disabled by isEnabled. Preference.notifyChanged
 * reaches this adapter through the manager, and each call rebuilds the list, so value changes and
 * removals appear on the next layout.
 */
package com.baidu.android.ext.widget.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of a preference group in a ListView and hands taps to them.
 */
class PreferenceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final PreferenceGroup mGroup;

    private final List<Preference> mRows = new ArrayList<Preference>();

    PreferenceAdapter(PreferenceGroup group) {
        mGroup = group;
        group.collectRows(mRows);
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first keeps rows from being listed twice when the list is collected again.
        mRows.clear();
        mGroup.collectRows(mRows);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return mRows.get(position).isSelectable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row view.
        return mRows.get(position).getView(parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mRows.get(position).performClick();
    }
}
