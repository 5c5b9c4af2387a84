/*
 * Lists the launcher activities through AppInfoAdapter. Item clicks go to
 * HomeListItemClickListener, which gets the same list, so row positions map to its entries. The
 * back key is ignored unless the "extra_allow_back" extra is true.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.keyguard.data.ComponentEntry;
import com.baidu.android.keyguard.ui.AppInfoAdapter;
import com.baidu.android.keyguard.utils.PackageUtil;

import java.util.List;

public class HomeListActivity extends BaseActivity {

    private TextView titleView;

    private ListView homeListView;

    private boolean allowBack = false;

    @Override
    public void onBackPressed() {
        // With allowBack false, which is the default, back does nothing and the screen can only be
        // left through a pick.
        if (allowBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_list);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.title_activity_home_list);

        Intent intent = getIntent();
        if (intent != null) {
            allowBack = intent.getBooleanExtra("extra_allow_back", false);
        }

        List<ComponentEntry> components = PackageUtil.getLauncherActivities(this);

        homeListView = (ListView) findViewById(R.id.home_list);
        AppInfoAdapter adapter = new AppInfoAdapter(this, components);
        homeListView.setAdapter(adapter);
        // Keeps focus on the rows so clicks reach the list's item listener.
        homeListView.setItemsCanFocus(false);
        homeListView.setOnItemClickListener(new HomeListItemClickListener(this, components));
    }

}
