package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.keyguard.R;

/**
 * One row of a preference screen. A tap first lets the row change its own value (subclasses),
 * then calls the click listener; when that is missing or returns false, the row's intent (an
 * &lt;intent&gt; child in the XML) is started.
 */
public class Preference {

    /** android:title, key, summary, defaultValue, in ascending id order as obtainStyledAttributes needs. */
    private static final int[] ATTRS = { android.R.attr.title, android.R.attr.key,
            android.R.attr.summary, android.R.attr.defaultValue };

    final Context mContext;
    PreferenceManager mManager;
    private final String mKey;
    final CharSequence mTitle;
    CharSequence mSummary;
    final String mDefaultValue;
    Intent mIntent;
    private OnPreferenceClickListener mClickListener;
    private OnPreferenceChangeListener mChangeListener;

    public Preference(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mTitle = a.getText(0);
        mKey = a.getString(1);
        mSummary = a.getText(2);
        mDefaultValue = a.getString(3);
        a.recycle();
    }

    public String getKey() {
        return mKey;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        mClickListener = listener;
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        mChangeListener = listener;
    }

    public void setSummary(int resId) {
        mSummary = mContext.getString(resId);
        notifyChanged();
    }

    /** Reads the stored value once the row has its manager. */
    void onAttached() {
    }

    /** The row's own reaction to a tap, before the listener. */
    void onClick() {
    }

    boolean isSelectable() {
        return true;
    }

    final void performClick() {
        onClick();
        if (mClickListener != null && mClickListener.onPreferenceClick(this)) {
            return;
        }
        if (mIntent != null) {
            mContext.startActivity(mIntent);
        }
    }

    final boolean callChangeListener(Object newValue) {
        return mChangeListener == null || mChangeListener.onPreferenceChange(this, newValue);
    }

    final void notifyChanged() {
        if (mManager != null && mManager.mAdapter != null) {
            mManager.mAdapter.notifyDataSetChanged();
        }
    }

    View getView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ext_preference, parent, false);
        ((TextView) view.findViewById(android.R.id.title)).setText(mTitle);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        CharSequence text = getSummary();
        summary.setText(text);
        summary.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return view;
    }

    CharSequence getSummary() {
        return mSummary;
    }
}
