/*
 * List adapter for target apps. Each row shows an IconEntry's icon and its getUrl text, plus a
 * select icon whose background marks the row at selectedIndex. Callers must call setItems before
 * the list asks for rows, and must call setSelectedIndex and then refresh the list to move the
 * mark.
 */
package com.baidu.android.keyguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.IconEntry;
import com.baidu.android.keyguard.utils.StatReporter;

import java.util.List;

/**
 * 应用列表适配器
 */
public class TargetAppListAdapter extends BaseAdapter {

    Context context;
    /**
     * Set only through setItems. getCount and getTargetAt read it directly, so it must be non-null
     * before the adapter is attached.
     */
    List items;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    public TargetAppListAdapter(Context context) {
        this.context = context;
    }

    public IconEntry getTargetAt(int position) {
        // The cast requires every item to be an IconEntry.
        return (IconEntry) items.get(position);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getTargetAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatReporter.report("TargetAppListAdapter", "getView");
        // A recycled row is reused as it is, and only a null convertView inflates a new one. Every
        // field below is set again, so no old content remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.settings_target_app_list_item, parent, false);
        }

        IconEntry item = this.getTargetAt(position);
        ImageView targetAppIcon = (ImageView) convertView.findViewById(R.id.target_app_icon);
        targetAppIcon.setImageDrawable(item.getIcon());

        TextView targetAppName = (TextView) convertView.findViewById(R.id.target_app_name);
        targetAppName.setText(item.getUrl());

        // The entry is stored as the row's tag, so whoever handles the row view can read it back.
        convertView.setTag(item);
        StatReporter.report("TargetAppListAdapter", "getView mSelectIndex:" + selectedIndex);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.target_app_select_icon);
        // Exactly one row, the one whose position equals selectedIndex, gets the pressed
        // background; all others get the normal one.
        if (selectedIndex == position)
            iconView.setBackgroundResource(R.drawable.target_app_pressed);
        else
            iconView.setBackgroundResource(R.drawable.target_app_normal);

        return convertView;
    }
}
