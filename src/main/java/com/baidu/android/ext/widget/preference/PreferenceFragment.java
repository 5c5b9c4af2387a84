package com.baidu.android.ext.widget.preference;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A Fragment showing a preference XML as a list. Subclasses name the SharedPreferences file with
 * getPreferenceManager().setSharedPreferencesName and then call addPreferencesFromResource in
 * onCreate.
 */
public class PreferenceFragment extends Fragment {

    private PreferenceManager mPreferenceManager;

    private PreferenceGroup mPreferenceScreen;

    public PreferenceManager getPreferenceManager() {
        // Created on first use so the file name can be set before inflation; getActivity() must be
        // non-null, so the fragment has to be attached.
        if (mPreferenceManager == null) {
            mPreferenceManager = new PreferenceManager(getActivity());
        }
        return mPreferenceManager;
    }

    public void addPreferencesFromResource(int resId) {
        // The XML is parsed at once, so each row reads its stored value from the file named at
        // this moment.
        mPreferenceScreen = getPreferenceManager().inflate(resId);
    }

    public PreferenceGroup getPreferenceScreen() {
        return mPreferenceScreen;
    }

    public Preference findPreference(CharSequence key) {
        // Returns null before any XML is inflated instead of searching a missing root.
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // addPreferencesFromResource must have run by now, because the adapter collects rows from
        // this root at construction.
        PreferenceAdapter adapter = new PreferenceAdapter(mPreferenceScreen);
        // Rows refresh the list only through the manager, so notifyChanged does nothing until this
        // field is set.
        getPreferenceManager().mAdapter = adapter;
        list.setAdapter(adapter);
        // The same adapter maps a tapped position to its row and calls performClick on it.
        list.setOnItemClickListener(adapter);
        return list;
    }
}
