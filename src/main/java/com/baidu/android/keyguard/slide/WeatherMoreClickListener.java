/*
 * Click handler for the weather page's more button. It checks the network and the weather link,
 * then hands an intent for that link to the view's KeyguardCallback.
 */
package com.baidu.android.keyguard.slide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.utils.BrowserUtils;
import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.PackageUtil;

/**
 * Opens the page linked by the last weather answer through the keyguard callback.
 */
class WeatherMoreClickListener implements View.OnClickListener {
    final WeatherView weatherView;

    WeatherMoreClickListener(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    public void onClick(View view) {
        String url = BrowserUtils.getWeatherLink(this.weatherView.context);
        // When offline, a short toast is shown and nothing is launched, even if a link exists.
        if (!ConnectManager.isNetworkConnected(this.weatherView.context.getApplicationContext())) {
            Toast.makeText(this.weatherView.context, R.string.dialog_message_network_disconnected, Toast.LENGTH_SHORT).show();
        } else if (url != null && !url.equals("")) {
            Intent intent;
            // When PackageUtil reports the search box as available, IntentFactory builds the
            // intent. Otherwise a plain ACTION_VIEW intent for the URL is made, with
            // FLAG_ACTIVITY_NEW_TASK so the activity starts in a new task.
            if (PackageUtil.isSearchBoxAvailable(this.weatherView.context.getApplicationContext())) {
                intent = IntentFactory.createBrowserIntent(url);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            this.weatherView.intentLauncher.onUnlock(intent, false);
        }
    }
}
