package com.baidu.android.ext.widget.preference;

/**
 * Called when a preference row is tapped, after the row has stored its new value. Returning true
 * keeps the row's intent from being started.
 */
public interface OnPreferenceClickListener {

    boolean onPreferenceClick(Preference preference);
}
