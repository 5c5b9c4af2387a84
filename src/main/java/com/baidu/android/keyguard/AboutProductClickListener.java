/*
 * Opens a web page for the product entry the user tapped on the about screen. The page opens in
 * the search-box app when PackageUtil reports it available, and in a browser intent otherwise. The
 * intent is then launched through LockUtils.startActivitySafely.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.view.View;

import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.android.keyguard.utils.IntentFactory;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.PackageUtil;

class AboutProductClickListener implements View.OnClickListener {

    /**
     * Owning activity. It is the Context for the search-box availability check and for
     * ActiveInfoHelper, and it launches the resulting intent.
     */
    final AboutActivity activity;

    AboutProductClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stays null for any view id the switch does not handle, so the guard at the end skips
        // launching for unknown views.
        Intent intent = null;
        switch (view.getId()) {

            case R.id.about_product_searchbox:
                // Each case uses the same pattern: one fixed page URL, wrapped either as a
                // search-box intent or as a browser intent depending on availability.
                if (PackageUtil.isSearchBoxAvailable(activity)) {
                    intent = IntentFactory.createSearchBoxIntent("http://products.example/search/android.php");
                } else {
                    intent = IntentFactory.createBrowserIntent("http://products.example/search/android.php");
                }
                break;

            case R.id.about_product_voiceassistant:
                if (PackageUtil.isSearchBoxAvailable(activity)) {
                    intent = IntentFactory.createSearchBoxIntent("http://products.example/voiceassistant/");
                } else {
                    intent = IntentFactory.createBrowserIntent("http://products.example/voiceassistant/");
                }
                break;

            case R.id.about_product_appsearch:
                if (PackageUtil.isSearchBoxAvailable(activity)) {
                    // Unlike the other entries, the app-search URL is first passed through
                    // ActiveInfoHelper.buildUrl with true, and the returned string is what gets
                    // opened.
                    intent = IntentFactory
                            .createSearchBoxIntent(ActiveInfoHelper
                                    .getInstance(activity.getApplicationContext())
                                    .buildUrl(
                                            "http://apps.example/app?action=content&docid=1785850&pu=sz@1320_224#osname=android",
                                            true));
                } else {
                    intent = IntentFactory
                            .createBrowserIntent(ActiveInfoHelper
                                    .getInstance(activity.getApplicationContext())
                                    .buildUrl(
                                            "http://apps.example/app?action=content&docid=1785850&pu=sz@1320_224#osname=android",
                                            true));
                }
                break;
            case R.id.about_product_browser:
                if (PackageUtil.isSearchBoxAvailable(activity)) {
                    intent = IntentFactory.createSearchBoxIntent("http://products.example/browser/");
                } else {
                    intent = IntentFactory.createBrowserIntent("http://products.example/browser/");
                }
                break;
            case R.id.about_product_inputmethod:
                if (PackageUtil.isSearchBoxAvailable(activity)) {
                    intent = IntentFactory.createSearchBoxIntent("http://products.example/input/");
                } else {
                    intent = IntentFactory.createBrowserIntent("http://products.example/input/");
                }
                break;
        }
        // Only a matched product id produces an intent to start.
        if (intent != null) {
            LockUtils.startActivitySafely(activity, intent);
        }
    }
}
