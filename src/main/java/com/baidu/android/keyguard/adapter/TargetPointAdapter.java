/*
 * List adapter for target points. Each row shows a direction label chosen by its position, and the
 * name of the entry's getUrl. The items list must be set through setItems before the adapter is
 * used.
 */
package com.baidu.android.keyguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.IconEntry;

import java.util.List;

/**
 * 坐标点列表适配器
 */
public class TargetPointAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount and getTargetAt read this without checks, so setItems must be called first.
     */
    private List items;

    public TargetPointAdapter(Context context) {
        this.context = context;
    }

    public IconEntry getTargetAt(int position) {
        return (IconEntry) items.get(position);
    }

    public void setItems(List items) {
        this.items = items;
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
        // The row position serves as its ID, e.g. row 2 has ID 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // A new row is inflated only when the list has no recycled view to supply.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.settings_target_app_item, parent, false);
        }

        IconEntry item = this.getTargetAt(position);
        TextView pointNameView = (TextView)convertView.findViewById(R.id.target_app_point_name);
        // Positions 0, 1 and 2 get the right, down and left labels in turn. Any other position
        // leaves the label text as it already is.
        switch(position) {
        case 0:
            pointNameView.setText(R.string.target_app_point_right);
            break;
        case 1:
            pointNameView.setText(R.string.target_app_point_down);
            break;
        case 2:
            pointNameView.setText(R.string.target_app_point_left);
            break;
        }

        TextView nameView = (TextView)convertView.findViewById(R.id.current_target_app_name);
        // The entry's getUrl value is shown as the current target name.
        nameView.setText(item.getUrl());
        return convertView;
    }

}
