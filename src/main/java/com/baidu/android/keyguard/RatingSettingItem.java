/*
 * A setting row that holds a rating value, with no summary, no switch and no more-arrow.
 */
package com.baidu.android.keyguard;

/**
 * Item with Rating Bar.
 */
class RatingSettingItem extends SettingItem {
    /**
     * Read only when a fresh row view is inflated, to set the bar's starting value.
     */
    public int rating;

    public RatingSettingItem(int type, int title) {
        super(type, title, null, SwitchState.NULL, false, true);
    }
}
