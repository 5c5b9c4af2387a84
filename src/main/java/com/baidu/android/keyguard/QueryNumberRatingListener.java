/*
 * Turns user moves of the query-number rating bar into a stored count: it clamps the value to at
 * least 1, saves it with UpdatePrefs, records a statistic, updates the fragment's setting and
 * refreshes its list.
 */
package com.baidu.android.keyguard;

import android.widget.RatingBar;

import com.baidu.android.keyguard.utils.UpdatePrefs;

class QueryNumberRatingListener implements RatingBar.OnRatingBarChangeListener {

    private final SettingListAdapter settingAdapter;

    QueryNumberRatingListener(SettingListAdapter settingAdapter) {
        this.settingAdapter = settingAdapter;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Programmatic changes such as the setRating below arrive with fromUser false and are
        // ignored, so the clamp cannot re-enter this method.
        if (!fromUser || settingAdapter.fragment.mNumberOfQuery == null) {
            return;
        }
        // The float rating is truncated, so 2.5 becomes 2, and 0.5 becomes 0, which the next step
        // lifts to 1 and writes back to the bar.
        int num = (int) rating;
        if (num < 1) {
            num = 1;
            ratingBar.setRating(num);
        }
        UpdatePrefs.setQueryNumber(settingAdapter.fragment.getActivity(), num);
        settingAdapter.fragment.mStatisticUtil.recordQueryNumber(num);

        settingAdapter.fragment.updateQueryNumberSetting(num);
        if (settingAdapter.fragment.mAdapter != null) {
            settingAdapter.fragment.mAdapter.notifyDataSetChanged();
        }
    }
}
