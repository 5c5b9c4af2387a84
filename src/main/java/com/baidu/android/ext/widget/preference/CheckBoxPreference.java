package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * A row with a check box, stored as a boolean under its key. A tap flips and stores the value.
 */
public class CheckBoxPreference extends Preference {

    private boolean mChecked;

    private int mNewIconRes;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onAttached() {
        mChecked = mManager.getSharedPreferences().getBoolean(getKey(), Boolean.parseBoolean(mDefaultValue));
    }

    @Override
    void onClick() {
        boolean newValue = !mChecked;
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        mManager.getSharedPreferences().edit().putBoolean(getKey(), checked).commit();
        notifyChanged();
    }

    /**
     * Shows the given drawable as a "new" badge on the row; 0 hides it.
     */
    public void setNewIcon(int resId) {
        mNewIconRes = resId;
        notifyChanged();
    }

    @Override
    View getView(ViewGroup parent) {
        View view = super.getView(parent);
        CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(mChecked);
        if (mNewIconRes != 0) {
            ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
            icon.setImageResource(mNewIconRes);
            icon.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
