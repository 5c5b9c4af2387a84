/*
 * Holds the four views of one grid cell so getView skips repeated lookups.
 */
package com.baidu.android.keyguard;

import android.widget.ImageView;
import android.widget.TextView;

class WallpaperViewHolder {
    ImageView thumbnailView;
    ImageView markerView;
    ImageView borderView;
    TextView titleView;
}
