package com.baidu.android.ext.widget.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * A row whose value is one of android:entryValues, stored as a String under its key. A tap opens
 * a single-choice dialog of android:entries; the row shows the chosen entry when it has no summary.
 */
public class ListPreference extends Preference implements DialogInterface.OnClickListener {

    /** android:entries, entryValues, in ascending id order. */
    private static final int[] ATTRS = { android.R.attr.entries, android.R.attr.entryValues };

    private final CharSequence[] mEntries;

    private final CharSequence[] mEntryValues;

    private String mValue;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mEntries = a.getTextArray(0);
        mEntryValues = a.getTextArray(1);
        a.recycle();
    }

    @Override
    void onAttached() {
        mValue = mManager.getSharedPreferences().getString(getKey(), mDefaultValue);
    }

    @Override
    void onClick() {
        new AlertDialog.Builder(mContext).setSingleChoiceItems(mEntries, findIndex(), this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String newValue = mEntryValues[which].toString();
        if (callChangeListener(newValue)) {
            setValue(newValue);
        }
    }

    public void setValue(String value) {
        mValue = value;
        mManager.getSharedPreferences().edit().putString(getKey(), value).commit();
        notifyChanged();
    }

    private int findIndex() {
        for (int i = 0; i < mEntryValues.length; i++) {
            if (mEntryValues[i].toString().equals(mValue)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    CharSequence getSummary() {
        int index = findIndex();
        return mSummary != null || index < 0 ? mSummary : mEntries[index];
    }
}
