/*
 * Runs when a hot word in the panel is tapped. With no network, or with wifi-only browsing set and
 * no wifi, it only shows a toast. Otherwise it searches for the word and hides the logo. It also
 * marks the word read in KeyguardCache and, on a worker thread, through ItemSaveTask. In every
 * case the panel is then destroyed and the hot-word-clicked flag is saved.
 */
package com.baidu.android.keyguard.panel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.keyguard.KeyguardCache;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.QueryWord;
import com.baidu.android.keyguard.utils.EntryType;
import com.baidu.android.keyguard.utils.KeyguardPrefs;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.SearchLauncher;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

class HotWordItemClickListener implements AdapterView.OnItemClickListener {
    final HotWordView hotWordView;

    HotWordItemClickListener(HotWordView hotWordView) {
        this.hotWordView = hotWordView;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        StatReporter.report("HotWordView", "onItemClick");

        if (!ConnectManager.isNetworkConnected(hotWordView.context.getApplicationContext())) {
            Toast.makeText(hotWordView.context, R.string.dialog_message_network_disconnected,
                    Toast.LENGTH_SHORT).show();
        } else if (KeyguardPrefs.isBrowserOnlyWifi(hotWordView.context)
                && !LockUtils.isWifiConnected(hotWordView.context)) {
            Toast.makeText(hotWordView.context, R.string.dialog_only_wifi_message,
                    Toast.LENGTH_SHORT).show();
        } else {
            KeyguardCache.channel = hotWordView.hotwords.get(position).getWord();
            SearchLauncher.getInstance(hotWordView.context).performSearch(
                    EntryType.ENTRY_PANEL, hotWordView.hotwords.get(position),
                    0);
            // With paused set, the case 2 branch of checkPanel re-adds the logo only while this
            // app is in front; a home app coming on top clears the flag.
            PanelManager.paused = true;
            KeyguardCache.logoView.removeView();
            // If a home app is still in front right after the search starts, one message 0 is
            // queued on retryHandler a second later.
            if (ForegroundAppUtils.isLauncherOnTop(hotWordView.context.getApplicationContext())) {
                hotWordView.retryHandler.sendEmptyMessageDelayed(0, 1000);
            }

            String itemName = hotWordView.hotwords.get(position).getWord();
            // The cached item list may be null or shorter than the adapter data, so the same
            // position is marked only when it exists.
            if (KeyguardCache.getItems() != null && KeyguardCache.getItems().size() > position) {
                ((QueryWord) KeyguardCache.getItems().get(position)).setReadStatus(QueryWord.TYPE_HOT);
            }
            new Thread(new ItemSaveTask(this, itemName)).start();
        }
        hotWordView.destroyView();
        UpdatePrefs.setHotWordClicked(hotWordView.context, true);
    }
}
