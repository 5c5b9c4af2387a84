/*
 * Caches a row's icon and label views, found once by id, so AppInfoAdapter can refill a recycled
 * row without searching the tree again.
 */
package com.baidu.android.keyguard.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.keyguard.R;

class AppInfoViewHolder {
    ImageView icon;
    TextView label;

    public AppInfoViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.app_icon);
        label = (TextView) view.findViewById(R.id.app_label);
    }
}
