/*
 * A category is drawn only as a title row from ext_preference_category, with no summary, and as a
 * PreferenceGroup the adapter reports it not selectable, so the list sends no taps to it.
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.keyguard.R;

/**
 * A titled section of a preference screen; its children are shown below its title.
 */
public class PreferenceCategory extends PreferenceGroup {

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View getView(ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(
                R.layout.ext_preference_category, parent, false);
        view.setText(mTitle);
        return view;
    }
}
