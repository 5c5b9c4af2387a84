/*
 * Handles taps on settings rows by mapping the list position to a SettingItem and dispatching on
 * its type. Switch rows call fragment.switchCheckBox, then persist item.isSwitchOn() and mostly
 * record a statistic; other rows open an activity, a dialog or a download. It shares the
 * fragment's adapter, handler and statistic helper, and the dialog listeners it creates reach the
 * fragment back through its package-visible field.
 */
package com.baidu.android.keyguard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.android.keyguard.downloads.ext.DownloadEnqueuer;
import com.baidu.android.keyguard.downloads.ext.PackageDownloadReceiver;
import com.baidu.android.keyguard.panel.PanelManager;
import com.baidu.android.keyguard.utils.DialogHelper;
import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

class SettingListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Package-visible so the dialog listeners built below can reach the fragment.
     */
    SettingListFragment fragment;

    SettingListItemClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Context context = fragment.getActivity();
        // Header views take the first list positions, so subtracting their count gives the adapter
        // index; with one header, a tap at position 3 gives item 2.
        int pos = position - fragment.mList.getHeaderViewsCount();
        // One blank Intent serves every activity-launch case, since only one case runs per tap.
        Intent it = new Intent();
        SettingItem item = fragment.mAdapter.getSettingItem(pos);
        // item.type identifies the setting row that was clicked
        switch (item.type) {
            case SettingListFragment.TYPE_ACTIVATE_KEYGUARD:
                // Every switch case reads item.isSwitchOn() only after this call, so the saved
                // value is whatever state switchCheckBox leaves on the item.
                fragment.switchCheckBox(view, item);
                UpdatePrefs.setLockEnabled(context, item.isSwitchOn());
                // Panel monitoring runs only when lock is on and the logo state is non-zero;
                // turning lock on with state 0 still stops it.
                int panelLogoState = KeyguardPrefs.getPanelLogoState(context);
                if (item.isSwitchOn() && panelLogoState != 0) {
                    PanelManager.getInstance(context).checkPanel();
                } else {
                    PanelManager.getInstance(context).stopMonitor();
                }
                // The refresh follows the pref write so that getView redraws from the new stored
                // value.
                fragment.mAdapter.notifyDataSetChanged();
                // The start code enables the secure broadcast and the stop code disables it.
                fragment.mHandler.sendMessage(fragment.mHandler.obtainMessage((item.isSwitchOn() ?
                        SettingListFragment.MSG_START_KEYGUARD
                        : SettingListFragment.MSG_STOP_KEYGUARD)));
                // The statistic, the stored active state and the broadcast all carry the same new
                // switch value.
                fragment.mStatisticUtil.reportActiveState(item.isSwitchOn());
                LockUtils.updateActiveState(context, item.isSwitchOn());
                LockUtils.broadcastActiveState(context, item.isSwitchOn());
                break;
            case SettingListFragment.TYPE_HOME_SETTING:
                it.setClass(context, HomeSettingActivity.class);
                fragment.startActivity(it);
                break;
            case SettingListFragment.TYPE_WIFI_ONLY:
                fragment.switchCheckBox(view, item);
                KeyguardPrefs.setWifiOnly(context, item.isSwitchOn());
                fragment.mStatisticUtil.recordWifiOnly(item.isSwitchOn());
                break;
            case SettingListFragment.TYPE_LOCK_STATUS_BAR:
                fragment.switchCheckBox(view, item);
                if (item.isSwitchOn()) {
                    Toast.makeText(context, R.string.setting_lock_statusbar_toast, Toast.LENGTH_SHORT).show();
                }
                // Stored as the int 1 for on and 0 for off; getView turns it back into a switch by
                // testing for non-zero.
                KeyguardPrefs.setLockStatusbar(context, item.isSwitchOn() ? 1 : 0);
                fragment.mStatisticUtil.recordLockStatusbar(item.isSwitchOn());
                break;
            case SettingListFragment.TYPE_LOCK_DELAY:
                fragment.switchCheckBox(view, item);
                if (item.isSwitchOn()) {
                    Toast.makeText(context, R.string.setting_lock_delay_toast, Toast.LENGTH_SHORT).show();
                }
                // Stored as index 1 when on and 0 when off, and getView treats any non-zero index
                // as on.
                KeyguardPrefs.setLockDelayIndex(context, item.isSwitchOn() ? 1 : 0);
                fragment.mStatisticUtil.recordLockDelay(item.isSwitchOn());
                break;
            case SettingListFragment.TYPE_ABOUT:
                it.setClass(context, AboutActivity.class);
                fragment.startActivity(it);
                break;
            case SettingListFragment.TYPE_RECOVER_SETTING:
                DialogHelper dialogHelper = new DialogHelper(context);
                // Restoring asks for confirmation first; only the OK listener resets anything, and
                // the cancel listener does nothing.
                dialogHelper.showDialogWithNegative(R.string.setting_recover_setting_title, R.string.setting_recover_setting_message, R.string.setting_recover_setting_ok,
                        new SettingListRecoverOkListener(this), R.string.btn_title_bar_cancel,
                        new SettingListRecoverCancelListener(this)).show();
                break;
            case SettingListFragment.TYPE_FEEDBACK:
                it.setClass(context, FeedbackActivity.class);
                fragment.startActivity(it);
                break;
            case SettingListFragment.TYPE_HELP:
                it.setClass(context, HelpActivity.class);
                fragment.startActivity(it);
                break;
            case SettingListFragment.TYPE_UNLOCK_SOUND_SETTING:
                fragment.switchCheckBox(view, item);
                KeyguardPrefs.setPlayUnlockSound(context, item.isSwitchOn());
                fragment.mStatisticUtil.recordUnlockSound(item.isSwitchOn());
                break;
            case SettingListFragment.TYPE_LUNAR_SETTING:
                fragment.switchCheckBox(view, item);
                KeyguardPrefs.setShowLunar(context, item.isSwitchOn());
                fragment.mStatisticUtil.recordShowLunar(item.isSwitchOn());
                break;
            case SettingListFragment.TYPE_PANEL_LOGO_SETTING:
                final LogoSettingDialog logoDialog = new LogoSettingDialog(fragment.getActivity(), R.style.AppTheme_CustomDialog);
                logoDialog.show();
                // The dismiss listener is attached after show() and refreshes the list, so the
                // logo row text follows the user's choice.
                logoDialog.setOnDismissListener(new SettingListDismissListener(this));
                break;

            case SettingListFragment.TYPE_SECURE_LOCK_SETTING:
                fragment.mStatisticUtil.recordSecureLockClick();
                Intent intent = IntentFactory.getSecureLockIntent();
                // If no activity handles the primary secure lock intent, the fallback intent is
                // started instead; an exception from that second start is not caught here.
                try {
                    fragment.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent otherIntent = IntentFactory.getSecureLockFallbackIntent();// when the first screen is missing
                    fragment.getActivity().startActivity(otherIntent);
                }
                // Clearing the flag hides this row's new badge on the next redraw.
                UpdatePrefs.setSecureLockNew(fragment.getActivity(), false);
                // restart the keyguard service
                context.stopService(new Intent(context, KeyguardService.class));
                // Stopping first means this call creates the service again instead of only sending
                // a new start command to a running instance.
                context.startService(new Intent(context, KeyguardService.class));
                break;

            case SettingListFragment.TYPE_DOWNLOAD_BAIDUDESK:
                // The receiver is passed as its canonical class name string, not as a class
                // object.
                DownloadEnqueuer.enqueueBrowserDownload(
                        context,
                        "http://apps.example/download/Launcher.apk",
                        PackageDownloadReceiver.class.getCanonicalName());
                break;

            case SettingListFragment.TYPE_FULL_SCREEN:
                fragment.switchCheckBox(view, item);
                KeyguardPrefs.setFullScreen(context, item.isSwitchOn());
                // The full screen, browser wifi and hotword rows each clear their new flag and
                // then refresh, so the badge disappears at once.
                UpdatePrefs.setFullScreenNew(fragment.getActivity(), false);
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
                break;
            case SettingListFragment.TYPE_BROWSER_ONLY_WIFI:
                fragment.switchCheckBox(view, item);
                KeyguardPrefs.setBrowserOnlyWifi(context, item.isSwitchOn());
                UpdatePrefs.setBrowserWifiOnlyNew(fragment.getActivity(), false);
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
                break;
            case SettingListFragment.TYPE_SHOW_HOTWORD:
                fragment.switchCheckBox(view, item);
                KeyguardPrefs.setShowHotword(context, item.isSwitchOn());
                fragment.mStatisticUtil.recordShowHotword(item.isSwitchOn());
                UpdatePrefs.setHotWordNew(fragment.getActivity(), false);
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
                break;

            case SettingListFragment.TYPE_QUICK_LOCK:
                fragment.switchCheckBox(view, item);
                // Admin status is read live instead of from the item: when it is active the admin
                // is removed, and when it is inactive it is requested.
                if (LockUtils.isAdminActive(fragment.getActivity())) {
                    LockUtils.removeDeviceAdmin(fragment.getActivity());
                } else {
                    LockUtils.openAdminLock(fragment.getActivity());
                }
                UpdatePrefs.setQuickLockNew(fragment.getActivity(), false);
                break;

            // Rows of unlisted types do nothing on tap.
            default:
                break;
        }
    }
}
