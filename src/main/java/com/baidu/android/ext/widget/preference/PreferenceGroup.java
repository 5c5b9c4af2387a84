package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A preference holding other preferences: the root of a preference XML, or a category in it.
 */
public class PreferenceGroup extends Preference {

    private final List<Preference> mPreferences = new ArrayList<Preference>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void addPreference(Preference preference) {
        mPreferences.add(preference);
    }

    public boolean removePreference(Preference preference) {
        boolean removed = mPreferences.remove(preference);
        notifyChanged();
        return removed;
    }

    /**
     * Searches this group and the groups inside it.
     */
    public Preference findPreference(CharSequence key) {
        for (Preference preference : mPreferences) {
            if (key.equals(preference.getKey())) {
                return preference;
            }
            if (preference instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) preference).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Adds the rows shown for this group's children, in order, each group followed by its own.
     */
    final void collectRows(List<Preference> rows) {
        for (Preference preference : mPreferences) {
            rows.add(preference);
            if (preference instanceof PreferenceGroup) {
                ((PreferenceGroup) preference).collectRows(rows);
            }
        }
    }

    @Override
    boolean isSelectable() {
        return false;
    }
}
