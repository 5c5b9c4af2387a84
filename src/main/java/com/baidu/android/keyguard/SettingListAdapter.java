/*
 * Feeds SettingItem rows to the settings list and binds each row view to the current preference
 * and lock state every time getView runs, instead of trusting values cached in the item. Rating
 * rows use their own layout and share one QueryNumberRatingListener; all other rows use the
 * summary layout. State flows one way: getView writes stored values into the item's switch and
 * title, then draws the item, so a click handler that changes a pref only has to call
 * notifyDataSetChanged.
 */
package com.baidu.android.keyguard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.util.List;

/**
 * Adapter for setting page listview.
 *
 */
class SettingListAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to SettingItem on read; any other element type throws
     * ClassCastException.
     */
    private List settingItems;
    private LayoutInflater inflater;
    /**
     * Package-visible so QueryNumberRatingListener can reach the fragment's fields.
     */
    final SettingListFragment fragment;
    /* OnRatingBarChangeListener*/
    private RatingBar.OnRatingBarChangeListener ratingListener = new QueryNumberRatingListener(this);

    /**
     * Constructor.
     */
    public SettingListAdapter(SettingListFragment fragment, LayoutInflater inflater,
                              List settingItems) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.settingItems = settingItems;
    }

    /**
     * Get setting item which is current position.
     */
    public SettingItem getSettingItem(int pos) {
        // Takes an adapter index, not a list position that counts header views.
        return (SettingItem) settingItems.get(pos);
    }

    @Override
    public int getCount() {
        return settingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getSettingItem(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so click handling goes by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = (SettingItem) settingItems.get(position);

        View view = convertView;
        // Before Honeycomb, a recycled view is discarded whenever either the new item or the
        // view's tagged item is a rating row, which forces a fresh inflate; from Honeycomb on, the
        // recycled view is reused as it is.
        if (!fragment.isHoneycombAbove && view != null && (item instanceof RatingSettingItem
                || view.getTag() instanceof RatingSettingItem)) {
            view = null;
        }

        // The layout is chosen by item class only on a fresh inflate, and the bar's rating and
        // listener are set only here, so a reused rating view keeps its earlier bar value.
        if (view == null) {
            if (item instanceof RatingSettingItem) {
                view = inflater.inflate(R.layout.preference_item_with_rating, parent, false);
                RatingBar bar = (RatingBar) view.findViewById(R.id.rating_bar);
                bar.setRating(((RatingSettingItem) item).rating);
                bar.setOnRatingBarChangeListener(ratingListener);
            } else {
                view = inflater.inflate(R.layout.preference_with_summary, parent, false);
            }
            // The tag records which item the view was built for, which the recycle check above
            // reads.
            view.setTag(item);
        }
        TextView txtName = (TextView) view.findViewById(R.id.settings_list_name);
        CheckBox chkToggle = (CheckBox) view.findViewById(R.id.settings_list_check);
        View content = view.findViewById(R.id.settings_list_background);
        LinearLayout more = (LinearLayout) view.findViewById(R.id.settings_more);
        TextView txtSelected = (TextView) view.findViewById(R.id.setting_list_select);
        ImageView newBadge = (ImageView) view.findViewById(R.id.settings_list_new);
        ImageView iconMore = (ImageView) view.findViewById(R.id.settings_more_icon);
        // The icon and badge are reset on every bind because a recycled view may still carry
        // another row's download icon or visible badge.
        iconMore.setBackgroundResource(R.drawable.setting_more_bg);
        newBadge.setVisibility(View.GONE);
        // Each case refreshes the item from stored state before drawing; for example, a lock
        // status bar value of 0 gives CLOSE and any non-zero value gives OPEN.
        switch (item.type) {
            case SettingListFragment.TYPE_ACTIVATE_KEYGUARD:
                item.setSwitchOn(UpdatePrefs.isLockEnabled(fragment.getActivity()));
                break;
            case SettingListFragment.TYPE_WIFI_ONLY:
                item.setSwitchOn(KeyguardPrefs.isWifiOnly(fragment.getActivity()));
                break;
            case SettingListFragment.TYPE_LOCK_STATUS_BAR:
                item.setSwitchOn((KeyguardPrefs.getLockStatusbar(fragment.getActivity()) != 0));
                break;
            case SettingListFragment.TYPE_LOCK_DELAY:
                item.setSwitchOn((KeyguardPrefs.getLockDelayIndex(fragment.getActivity()) != 0));
                break;
            case SettingListFragment.TYPE_PANEL_LOGO_SETTING:
                // States 0, 1 and 2 map to the none, browser and always texts; any other value
                // leaves the text unchanged.
                int state = KeyguardPrefs.getPanelLogoState(fragment.getActivity());
                switch (state) {
                    case 0:
                        txtSelected.setText(
                                R.string.panel_logo_state_none);
                        break;
                    case 1:
                        txtSelected.setText(
                                R.string.panel_logo_state_browser);
                        break;
                    case 2:
                        txtSelected.setText(
                                R.string.panel_logo_state_always);
                        break;
                    default:
                        break;
                }
                break;
            case SettingListFragment.TYPE_SECURE_LOCK_SETTING:
                // The title and state text swap with pattern security: when it is not secure the
                // row shows the start title with the stopped state, and when it is secure the
                // reverse.
                if (!LockUtils.isPatternSecure(fragment.getActivity())) {
                    item.setTitle(R.string.setting_secure_lock_start);
                    txtSelected.setText(R.string.setting_secure_lock_state_stop);

                } else {
                    item.setTitle(R.string.setting_secure_lock_stop);
                    txtSelected.setText(R.string.setting_secure_lock_state_start);
                }

                // The badge stays until the item click listener clears the secure-lock new flag.
                if (UpdatePrefs.isSecureLockNew(fragment.getActivity())) {
                    newBadge.setVisibility(View.VISIBLE);
                }
                break;

            case SettingListFragment.TYPE_DOWNLOAD_BAIDUDESK:
                iconMore.setBackgroundResource(R.drawable.setting_download);
                break;

            case SettingListFragment.TYPE_FULL_SCREEN:
                item.setSwitchOn(KeyguardPrefs.isFullScreen(fragment.getActivity()));
                if (UpdatePrefs.isFullScreenNew(fragment.getActivity())) {
                    newBadge.setVisibility(View.VISIBLE);
                }
                break;

            case SettingListFragment.TYPE_BROWSER_ONLY_WIFI:
                item.setSwitchOn(KeyguardPrefs.isBrowserOnlyWifi(fragment.getActivity()));
                if (UpdatePrefs.isBrowserWifiOnlyNew(fragment.getActivity())) {
                    newBadge.setVisibility(View.VISIBLE);
                }
                break;
            case SettingListFragment.TYPE_SHOW_HOTWORD:
                item.setSwitchOn(KeyguardPrefs.isShowHotword(fragment.getActivity()));
                if (UpdatePrefs.isHotWordNew(fragment.getActivity())) {
                    newBadge.setVisibility(View.VISIBLE);
                }
                break;

            case SettingListFragment.TYPE_LUNAR_SETTING:
                item.setSwitchOn(KeyguardPrefs.isShowLunar(fragment.getActivity()));
                break;

            case SettingListFragment.TYPE_QUICK_LOCK:
                // The switch mirrors live device-admin status rather than a stored pref.
                item.setSwitchOn(LockUtils.isAdminActive(fragment.getActivity()));
                if (UpdatePrefs.isQuickLockNew(fragment.getActivity())) {
                    newBadge.setVisibility(View.VISIBLE);
                }
                break;

            case SettingListFragment.TYPE_UNLOCK_SOUND_SETTING:
                item.setSwitchOn(KeyguardPrefs.isPlayUnlockSound(fragment.getActivity()));
                break;

            default:
                // Only unlisted types clear the selection text; listed types other than the panel
                // logo and secure lock rows keep whatever text the view already had.
                txtSelected.setText("");
                break;
        }

        // title is an int, so this resolves it as a string resource id.
        txtName.setText(item.title);
        if (item.showMore) {
            more.setVisibility(View.VISIBLE);
            content.setBackgroundResource(R.drawable.setting_item_bg);
        } else {
            more.setVisibility(View.GONE);
            content.setBackgroundResource(R.drawable.color_setting_item);
        }
        // NULL hides the checkbox, while OPEN and CLOSE show it checked or unchecked; the checkbox
        // only displays state set by the switch above.
        switch (item.switchState) {
            case NULL:
                chkToggle.setVisibility(View.GONE);
                break;
            case CLOSE:
                chkToggle.setVisibility(View.VISIBLE);
                chkToggle.setChecked(false);
                break;
            case OPEN:
                chkToggle.setVisibility(View.VISIBLE);
                chkToggle.setChecked(true);
                break;
        }

        TextView summaryView = (TextView) view.findViewById(R.id.settings_list_text);
        String summary = item.summary;
        // Rows without a summary get the fixed height from setting_no_summury_item_height; rows
        // with one wrap their content, also in a view recycled from a row without.
        if (TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.GONE);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    (int) fragment.getActivity().getResources().getDimension(R.dimen.setting_no_summury_item_height)));
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is clickable, whatever the item's enabled value.
        return true;
    }
}
