/*
 * Builds the about screen: a title, a back button, a version line, an update button and five
 * product entries. The version line is a string resource followed directly by the version name
 * from ActiveInfoHelper. Each product entry is shown with a sized top icon and the shared click
 * listener only when SearchConfig enables its key; otherwise it is hidden. A static reference to
 * the live instance is set at the end of onCreate and cleared in onDestroy, so
 * finishActiveInstance can close the screen from elsewhere. The click and update listeners are
 * separate classes, each built with this activity.
 */
package com.baidu.android.keyguard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.keyguard.data.SearchConfig;
import com.baidu.android.keyguard.update.UpdateCallback;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

public class AboutActivity extends BaseActivity {

    /**
     * Null until an onCreate completes and again after onDestroy. With several instances, it holds
     * the most recently created one.
     */
    private static Activity activeInstance = null;

    Button updateButton = null;

    private Button backButton;

    private TextView titleView;

    /**
     * One instance is shared by every enabled product entry, so only the clicked view passed to
     * onClick tells the entries apart.
     */
    private View.OnClickListener productClickListener = new AboutProductClickListener(this);

    UpdateCallback updateCallback = new AboutUpdateCallback(this);
    IClientUpdaterCallback clientUpdaterCallback = new AboutClientUpdaterCallback(this);

    /**
     * Does nothing when no about screen is alive. Once finish() leads to onDestroy, the reference
     * is cleared.
     */
    public static void finishActiveInstance() {
        if (activeInstance != null) {
            activeInstance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.about_head_about);

        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(new AboutBackListener(this));

        TextView versionTipView = (TextView) findViewById(R.id.about_logo_text2);
        versionTipView.setText(getResources().getString(R.string.about_logo_text2)
                + ActiveInfoHelper.getInstance(getApplicationContext()).getVersionName());

        Resources res = getResources();
        // Used as both width and height of each product icon.
        int productIconSize = res.getDimensionPixelSize(R.dimen.about_product_more);

        updateButton = (Button) findViewById(R.id.about_logo_update_button);
        updateButton.setOnClickListener(new AboutCheckListener(this));

        SearchConfig config = SearchConfig.getInstance(this);

        TextView groupMember = (TextView) findViewById(R.id.about_product_searchbox);
        // Each of the five blocks below follows the same pattern, and groupMember is reused for
        // each view. GONE, unlike INVISIBLE, also removes the entry's space from the layout.
        if (config.isEnabled("searchbox")) {
            groupMember.setOnClickListener(productClickListener);
            Drawable d = res.getDrawable(R.drawable.ic_appref_searchbox);
            // setCompoundDrawables draws with the bounds as given, so without this call the icon
            // would have empty bounds and not show.
            d.setBounds(0, 0, productIconSize, productIconSize);
            groupMember.setCompoundDrawables(null, d, null, null);
            groupMember.setVisibility(View.VISIBLE);
        } else {
            groupMember.setVisibility(View.GONE);
        }
        groupMember = (TextView) findViewById(R.id.about_product_appsearch);
        if (config.isEnabled("appsearch")) {
            groupMember.setOnClickListener(productClickListener);
            Drawable d = res.getDrawable(R.drawable.ic_appref_appsearch);
            d.setBounds(0, 0, productIconSize, productIconSize);
            groupMember.setCompoundDrawables(null, d, null, null);
            groupMember.setVisibility(View.VISIBLE);
        } else {
            groupMember.setVisibility(View.GONE);
        }
        groupMember = (TextView) findViewById(R.id.about_product_browser);
        if (config.isEnabled("baidubrowser")) {
            groupMember.setOnClickListener(productClickListener);
            Drawable d = res.getDrawable(R.drawable.ic_appref_browser);
            d.setBounds(0, 0, productIconSize, productIconSize);
            groupMember.setCompoundDrawables(null, d, null, null);
            groupMember.setVisibility(View.VISIBLE);
        } else {
            groupMember.setVisibility(View.GONE);
        }
        groupMember = (TextView) findViewById(R.id.about_product_inputmethod);
        if (config.isEnabled("baidushurufa")) {
            groupMember.setOnClickListener(productClickListener);
            Drawable d = res.getDrawable(R.drawable.ic_appref_inputmethod);
            d.setBounds(0, 0, productIconSize, productIconSize);
            groupMember.setCompoundDrawables(null, d, null, null);
            groupMember.setVisibility(View.VISIBLE);
        } else {
            groupMember.setVisibility(View.GONE);
        }
        groupMember = (TextView) findViewById(R.id.about_product_voiceassistant);
        if (config.isEnabled("voiceassistant")) {
            groupMember.setOnClickListener(productClickListener);
            Drawable d = res.getDrawable(R.drawable.ic_appref_voiceassistant);
            d.setBounds(0, 0, productIconSize, productIconSize);
            groupMember.setCompoundDrawables(null, d, null, null);
            groupMember.setVisibility(View.VISIBLE);
        } else {
            groupMember.setVisibility(View.GONE);
        }
        // Assigned last, so the static reference only points at a fully built screen.
        activeInstance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass teardown, so finishActiveInstance stops reaching this
        // instance once destruction starts.
        activeInstance = null;
        super.onDestroy();
    }

}
