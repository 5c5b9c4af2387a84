/*
 * List adapter for the hotword panel that binds each QueryWord to a recycled row layout, colours
 * the text by read status and highlights one selected position. Items and selection are pushed in
 * from outside with setItems and setSelectedPosition. The adapter keeps the list it is given, and
 * callers call notifyDataSetChanged themselves.
 */
package com.baidu.android.keyguard.panel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.QueryWord;

import java.util.List;

public class HotWordAdapter extends BaseAdapter {

    private Context context;
    private List items;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectedPosition = -1;
    
    public HotWordAdapter(Context context){
    	this.context = context;
    }
    
    public QueryWord getEntry(int position) {
        return (QueryWord)items.get(position);
    }
    
	@Override
	public int getCount() {
        // items starts null, so setItems has to run before the list asks for a count.
        return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("SlideAdapter", "getView position:" + position);
		// A row is inflated only when the ListView has no recycled view, so the code below resets
		// colour, visibility and background on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.panel_hotword_item, parent, false);
		}
		QueryWord word = getEntry(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.hotword_name);
		ImageView hightView = (ImageView) convertView.findViewById(R.id.hotword_hight);

		nameView.setText(word.getWord());
		if(word.getReadStatus() == QueryWord.TYPE_HOT){
			nameView.setTextColor(0xff999999);//hot
		}else{
			nameView.setTextColor(0xff333333);//normal
		}
		// The selected row overrides the read-status colour chosen just above.
		if(selectedPosition == position){
			hightView.setVisibility(View.GONE);
			nameView.setTextColor(0xff216da2);
			convertView.setBackgroundResource(R.drawable.panel_item_highlight);
		}else{
			hightView.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.panel_hotword_item_bg);
		}
		convertView.setTag(position);
		return convertView;
	}
	
	public void setItems(List items){
		this.items = items;
	}

	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}
}
