/*
 * Supplies the local wallpaper grid with views built from the activity's shared items list. Each
 * cell draws a thumbnail chosen by item type through the activity's image loader. The title shows
 * only on the first cell, and a marker and border show on the selected wallpaper. removeWallpaper
 * and setCropRect change that same list by source, and the grid shows their changes only after
 * notifyDataSetChanged.
 */
package com.baidu.android.keyguard;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.keyguard.data.FeedItem;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.io.File;
import java.util.List;

class WallpaperLocalAdapter extends BaseAdapter {

    final WallpaperLocalActivity activity;
    /**
     * One-shot flag for the next crop-preview load; see setMarkerPending.
     */
    private boolean markerPending = false;
    /**
     * Drawable for type 1 items, taken from the constructor's bg argument; width and height are
     * not kept.
     */
    private Drawable defaultDrawable;

    public WallpaperLocalAdapter(WallpaperLocalActivity activity,
                                 int width, int height, Drawable bg) {
        this.activity = activity;
        defaultDrawable = bg;
    }

    /**
     * Removes only the first item whose source matches and deletes its file asynchronously. The
     * break right after the removal keeps the for-each loop from stepping on the changed list. A
     * source with no match changes nothing.
     */
    public void removeWallpaper(String source) {
        for (FeedItem item : (List<FeedItem>) activity.items) {
            if (item.getSource() != null && item.getSource().equals(source)) {
                activity.items.remove(item);
                ImageCropHelper.deleteFileAsync(item.getUrl());
                break;
            }
        }
    }

    /**
     * Stores coord as left, top, right, bottom and sets rank 1, which the click handlers read as
     * "reuse these bounds when cropping". coord needs at least four entries.
     */
    public void setCropRect(String source, int[] coord) {
        for (FeedItem item : (List<FeedItem>) activity.items) {
            if (item.getSource() != null && item.getSource().equals(source)) {
                item.setBounds(new Rect(coord[0], coord[1], coord[2], coord[3]));
                item.setRank(1);
                break;
            }
        }
    }

    /**
     * When set, the next crop preview thumbnail is loaded with the special
     * flag once, then the flag is cleared.
     */
    public void setMarkerPending(boolean pending) {
        markerPending = pending;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < activity.items.size() ?
                activity.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatReporter.report("WallpaperLocalActivity",
                "getView position:" + position);
        WallpaperViewHolder holder = null;
        // A recycled view already carries its holder in its tag, so the four lookups run only when
        // a view is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(
                    parent.getContext()).inflate(
                    R.layout.wallpaper_thumbnail_item, parent, false);
            holder = new WallpaperViewHolder();
            holder.thumbnailView = (ImageView) convertView
                    .findViewById(R.id.wallpaper_image);
            holder.markerView = (ImageView) convertView
                    .findViewById(R.id.wallpaper_marker);
            holder.borderView = (ImageView) convertView
                    .findViewById(R.id.wallpaper_border);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.wallpaper_title);
            convertView.setTag(holder);
        } else {
            holder = (WallpaperViewHolder) convertView.getTag();
        }
        FeedItem item = position < activity.items.size() ?
                (FeedItem) activity.items.get(position) : null;
        Context context = convertView.getContext();
        int type = item.getType();
        Object thumbnailSource = null;
        // Type 0 uses the resource id in priority (none when it is 0); type 2 uses a saved file
        // that still exists; type 1 uses the default drawable; type -1 uses the activity's crop
        // output file. Any other type gets no source.
        switch (type) {
            case 0:
                thumbnailSource = item.getPriority() != 0 ?
                        Integer.valueOf(item.getPriority()) : null;
                break;
            case 2:
                if (item.getUrl() != null) {
                    File file = new File(item.getUrl());
                    if (file.exists()) {
                        thumbnailSource = file.getAbsolutePath();
                    }
                }
                break;
            case 1:
                thumbnailSource = defaultDrawable;
                break;
            case -1:
                if (activity.tempFile.exists()) {
                    thumbnailSource = activity.tempFile.getAbsolutePath();
                }
                break;
            default:
                break;
        }

        if (thumbnailSource != null) {
            // Only a type -1 cell uses up the pending flag; cells of other types leave it set.
            if (type == -1 && markerPending) {
                activity.imageWorker.loadImage(thumbnailSource,
                        holder.thumbnailView, true);
                markerPending = false;
            } else {
                activity.imageWorker.loadImage(thumbnailSource, holder.thumbnailView);
            }
        } else {
            // With no source, crop-preview cells show the custom placeholder and all others show
            // the default one.
            if (type == -1) {
                holder.thumbnailView
                        .setImageResource(R.drawable.wallpaper_item_custom);
            } else {
                holder.thumbnailView
                        .setImageResource(R.drawable.wallpaper_item_default);
            }
        }

        // The title is set in both branches because recycled views may carry the other state.
        if (position == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        boolean showMarker = false;
        // The saved index for the current template decides the mark. An index below ITEM_COUNT
        // marks the cell at that position. An index equal to NEXT_INDEX marks the item whose
        // source matches the stored custom resource id. Example: a saved index of 2, when below
        // ITEM_COUNT, marks only position 2.
        if (activity.wallpaperType == 1) {
            if (UpdatePrefs.getDefaultTemplateWallpaper(context) < ImageCropHelper.ITEM_COUNT) {
                // predefined
                showMarker = position == UpdatePrefs.getDefaultTemplateWallpaper(context);
            } else if (UpdatePrefs.getDefaultTemplateWallpaper(context) == ImageCropHelper.NEXT_INDEX &&
                    item.getSource() != null && (item.getSource().equals(ImageCropHelper.getDefaultResid(context)))) {
                // custom
                showMarker = true;
            }
        } else {
            if (UpdatePrefs.getStarTemplateWallpaper(context) < ImageCropHelper.ITEM_COUNT) {
                // predefined
                showMarker = position == UpdatePrefs.getStarTemplateWallpaper(context);
            } else if (UpdatePrefs.getStarTemplateWallpaper(context) == ImageCropHelper.NEXT_INDEX &&
                    item.getSource() != null && (item.getSource().equals(ImageCropHelper.getStarResid(context)))) {
                // custom
                showMarker = true;
            }
        }

        // show marker or not
        if (showMarker) {
            // Marker and border always change together, and both are set on every call so a
            // recycled cell drops a stale mark.
            holder.markerView.setVisibility(View.VISIBLE);
            holder.borderView.setVisibility(View.VISIBLE);
        } else {
            holder.markerView.setVisibility(View.GONE);
            holder.borderView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
