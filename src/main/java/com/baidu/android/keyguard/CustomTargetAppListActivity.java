/*
 * Picker for the app in one target slot; the slot index comes from the "target_point_type" extra.
 * The candidate list is the default shortcuts plus installed apps, minus any app already in
 * another slot. The app currently in this slot is preselected in the list. performItemAction
 * writes the tapped app's position and title to preferences and saves its icon for slot 0, 1 or 2.
 * Entries are compared by position: a positive position matches on its own, and position 0 or
 * below also needs a title-suffix match.
 */
package com.baidu.android.keyguard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.keyguard.adapter.TargetAppListAdapter;
import com.baidu.android.keyguard.data.IconEntry;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.ShortcutUtils;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CustomTargetAppListActivity extends BaseActivity {

    private ListView candidateListView;
    int pointType;
    private List allApps;
    private IconEntry selectedItem;
    private List currentApps;
    TargetAppListAdapter selectedAdapter;

    /**
     * Returns the index of the first candidate matching app, or 0 when none does, so a miss
     * highlights the first row. Example: positions 3 and 3 match at once, while positions 0 and 0
     * match only if app's title ends with the candidate's title.
     */
    private int findMatchingIndex(IconEntry app, List apps) {
        int i;
        for (i = 0; i < apps.size(); i++) {
            IconEntry item = (IconEntry) apps.get(i);

            if ((app.getPosition() == item.getPosition())) {
                if (app.getPosition() > 0) {
                    return i;
                } else {
                    if ((app.getTitle().endsWith(item.getTitle()))) {
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Stores the tapped app in the target slot given by index.
     */
    final void performItemAction(int index, View v, final int position) {

        IconEntry app = (IconEntry) v.getTag();

        switch (index) {
            case 0:
                UpdatePrefs.setFirstTargetPosition(this, app.getPosition());
                UpdatePrefs.setFirstTargetTitle(this, app.getTitle());
                try {
                    LockUtils.saveTargetIcon(this, LockUtils.TYPE_A, app.getIcon());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                UpdatePrefs.setSecondTargetPosition(this, app.getPosition());
                UpdatePrefs.setSecondTargetTitle(this, app.getTitle());
                try {
                    LockUtils.saveTargetIcon(this, LockUtils.TYPE_B, app.getIcon());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                UpdatePrefs.setThirdTargetPosition(this, app.getPosition());
                UpdatePrefs.setThirdTargetTitle(this, app.getTitle());
                try {
                    LockUtils.saveTargetIcon(this, LockUtils.TYPE_C, app.getIcon());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Drops from allApps at most one candidate per entry in apps, using the same matching rule as
     * findMatchingIndex.
     */
    private void removeMatchedApps(List apps) {
        Iterator itr = apps.iterator();

        while (itr.hasNext()) {
            IconEntry app = (IconEntry) itr.next();
            for (Iterator candidates = allApps.iterator(); candidates.hasNext();) {
                IconEntry candidate = (IconEntry) candidates.next();
                if (app.getPosition() == candidate.getPosition()) {
                    if (app.getPosition() > 0) {
                        // Removing from allApps while iterating over it is only safe because the
                        // loop breaks right away; continuing would make the iterator throw
                        // ConcurrentModificationException.
                        allApps.remove(candidate);
                        break;
                    } else {
                        if (app.getTitle().endsWith(candidate.getTitle())) {
                            allApps.remove(candidate);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.settings_target_app);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.target_app_title);
        Button backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(new CustomTargetListBackListener(this));

        // Defaults to slot 0 when the extra is missing.
        pointType = getIntent().getIntExtra("target_point_type", 0);

        selectedAdapter = new TargetAppListAdapter(this);

        candidateListView = (ListView) findViewById(R.id.list_target_app);
        this.allApps = ShortcutUtils.getDefaultShortcuts(this);

        // determine which app is selected
        this.currentApps = ShortcutUtils.getSlotShortcuts(this);

        if (this.currentApps != null) {
            // The slot's app is read before remove(int) deletes that index. The remaining list
            // then holds only other slots' apps, so this slot's own app stays a candidate and can
            // be highlighted.
            this.selectedItem = (IconEntry) this.currentApps.get(pointType);
            // remove selected app
            currentApps.remove(pointType);
        }

        // Installed apps are appended after the defaults, so the defaults come first in the list.
        this.allApps.addAll(ShortcutUtils.getInstalledApps(this));
        // remove app used in current shortcuts
        removeMatchedApps(this.currentApps);

        // Computed after the removals, so the index points into the final list given to the
        // adapter.
        selectedAdapter.setSelectedIndex(findMatchingIndex(this.selectedItem, this.allApps));

        selectedAdapter.setItems(this.allApps);
        candidateListView.setAdapter(selectedAdapter);
        candidateListView.setOnItemClickListener(new CustomTargetListItemClickListener(this));

    }

}
