/*
 * Shows a list of ComponentEntry objects as rows in a list widget, one row per entry, using each
 * entry's icon and label. getView reuses a recycled row when that row carries a holder in its tag.
 * Otherwise it inflates the item layout and attaches a new AppInfoViewHolder. It then fills that
 * holder from the entry at the requested position. The list is held by reference, so the adapter
 * always reads the current contents of the caller's list.
 */
package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.ComponentEntry;

import java.util.List;

public class AppInfoAdapter extends BaseAdapter {

    private List items = null;
    private LayoutInflater inflater;

    public AppInfoAdapter(Context context, List appInfos) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = appInfos;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfoViewHolder holder;
        View view;
        // A recycled view without a tag is treated like no view at all, and a fresh row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            view = inflater.inflate(R.layout.home_appinfo_item, null);
            holder = new AppInfoViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AppInfoViewHolder) convertView.getTag();
        }
        // Every element must be a ComponentEntry; any other type throws ClassCastException here.
        ComponentEntry componentEntry = (ComponentEntry) getItem(position);
        holder.icon.setImageDrawable(componentEntry.getIcon());
        holder.label.setText(componentEntry.getLabel());
        return view;
    }

}
