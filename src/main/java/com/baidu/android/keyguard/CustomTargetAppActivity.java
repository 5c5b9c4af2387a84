/*
 * Shows the current target slots, as read from ShortcutUtils, in a list backed by
 * TargetPointAdapter, with item clicks handled by CustomTargetItemClickListener. When an activity
 * started with targetRequestCode returns, the slots are read again and the list is refreshed.
 */
package com.baidu.android.keyguard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.keyguard.adapter.TargetPointAdapter;
import com.baidu.android.keyguard.utils.ShortcutUtils;

import java.util.List;

public class CustomTargetAppActivity extends BaseActivity {

    private ListView targetListView;

    private TargetPointAdapter targetAdapter;

    private List targetApps;

    /**
     * Compared in onActivityResult; only results carrying this code refresh the list.
     */
    int targetRequestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == targetRequestCode) {

            // Reloaded whatever the result code, so a cancelled pick also refreshes the list.
            this.targetApps = ShortcutUtils.getSlotShortcuts(this);

            targetAdapter.setItems(this.targetApps);
            // Needed because the adapter's items were replaced under a ListView that is already
            // showing.
            targetAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.settings_target_app);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.target_app_title);
        Button backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(new CustomTargetBackListener(this));

        targetListView = (ListView) findViewById(R.id.list_target_app);
        this.targetApps = ShortcutUtils.getSlotShortcuts(this);

        targetAdapter = new TargetPointAdapter(this);
        targetAdapter.setItems(this.targetApps);
        targetListView.setAdapter(targetAdapter);
        targetListView.setOnItemClickListener(new CustomTargetItemClickListener(this));
    }
}
