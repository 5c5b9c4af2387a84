package com.baidu.android.ext.widget.preference;

/**
 * Called before a preference stores a value the user chose. Returning false drops the value.
 */
public interface OnPreferenceChangeListener {

    boolean onPreferenceChange(Preference preference, Object newValue);
}
