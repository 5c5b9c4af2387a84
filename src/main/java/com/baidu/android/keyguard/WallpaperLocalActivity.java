/*
 * Grid of local wallpapers for the active template type. onCreate reads the template type, starts
 * LoadLocalWallpapersTask and prepares an ImageWorker with a disk and memory ImageCache for the
 * thumbnails. The adapter is null until setupGrid runs, so every adapter use is null-checked
 * except in applyWallpaper. Choosing an item stores its position in the preference of the active
 * template. Crop results either remove an entry or store its crop rectangle.
 */
package com.baidu.android.keyguard;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.android.keyguard.bitmap.ImageCache;
import com.baidu.android.keyguard.bitmap.ImageWorker;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.utils.StatReporter;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperLocalActivity extends BaseActivity {

    WallpaperLocalAdapter adapter;
    ImageWorker imageWorker;
    /**
     * Read once in onCreate; 1 selects the default template's preferences, and any other value
     * selects the star template's.
     */
    int wallpaperType;
    private GridView gridView;
    private TextView titleText;
    private TextView backButton;
    private boolean clearCache;
    List items;
    /**
     * Number of built-in wallpaper resources, taken from ResourceIdTables.
     */
    int wallpaperCount;
    File tempFile;
    
    private final AdapterView.OnItemClickListener itemClickListener = 
            new LocalWallpaperItemClickListener(this);
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StatReporter.report("WallpaperLocalActivity", "onActivityResult");
        switch (requestCode) {
        // Crop result. It is only processed when the crop succeeded, data came back and the grid
        // exists. cropResult 1 removes the entry named by the resid extra, and 2 stores the
        // cropRect array for it. Any other value, or a missing resid, only refreshes the grid.
        case 0:
            if (resultCode == Activity.RESULT_OK && data != null && adapter != null)
            {
                // Set before the cropResult switch, so it applies to every successful crop, even
                // one with an unrecognized result code.
                adapter.setMarkerPending(true);
                int cropResult = data.getIntExtra("cropResult", 0);
                switch (cropResult)
                {
                case 1:
                    if (data.getStringExtra("resid") != null)
                        adapter.removeWallpaper(data.getStringExtra("resid"));
                    break;
                case 2:
                    if (data.getStringExtra("resid") != null)
                        adapter.setCropRect(data.getStringExtra("resid"),
                                data.getIntArrayExtra("cropRect"));
                    break;
                default:
                    break;
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatReporter.report("WallpaperLocalActivity", "onCreate");
        setContentView(R.layout.activity_local_wallpaper);
        gridView = (GridView) findViewById(R.id.wallpaper_grid);
        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (TextView) findViewById(R.id.title_back_icon);
        titleText.setText(R.string.title_local_wallpaper);
        wallpaperType = UpdatePrefs.getTemplateType(this);
        backButton.setOnClickListener(new ActivityCloseClickListener(this));
        // False on first launch; only a restored state can request clearing the disk cache.
        clearCache = savedInstanceState != null ? 
                savedInstanceState.getBoolean("clear_cache") : false;
        items = new ArrayList();
        new LoadLocalWallpapersTask(this).execute(new Void[0]);
        ImageCache imageCache = new ImageCache(this, "thumbs");
        // Passes 0.2 as the share of memory to allow the thumbnail memory cache.
        imageCache.setMemCacheSizePercent(this, 0.2F);
        imageCache.clearDiskCache = clearCache;
        // Thumbnails are sized to the pixel width and height of the placeholder drawable, which
        // also serves as the loading image.
        int[] wallpaperDimensions = getImageDimensions(getResources(), 
                R.drawable.wallpaper_item_default);
        imageWorker = new ImageWorker(this,wallpaperDimensions[0],
                wallpaperDimensions[1]);
        imageWorker.setLoadingImage(R.drawable.wallpaper_item_default);
        imageWorker.setImageCache(imageCache);
        wallpaperCount = ResourceIdTables.pictureResIds.length;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatReporter.report("WallpaperLocalActivity", "onDestroy");
        imageWorker.closeCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatReporter.report("WallpaperLocalActivity", "onPause");
        // While paused, pending thumbnail tasks are told to exit early and the cache is flushed;
        // onResume turns early exit back off.
        imageWorker.setExitTasksEarly(true);
        imageWorker.flushCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatReporter.report("WallpaperLocalActivity", "onResume");
        imageWorker.setExitTasksEarly(false);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
    
    final void setupGrid() {
        // The adapter receives the current system wallpaper drawable along with 0 and 10.
        adapter = new WallpaperLocalAdapter(this, 0, 10, WallpaperManager.getInstance(this).getDrawable());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnScrollListener(new LocalGridScrollListener(this));
    }
    
    /**
     * inJustDecodeBounds makes decodeResource fill only outWidth and outHeight without allocating
     * a bitmap; the method returns them as {width, height}.
     */
    private static int[] getImageDimensions(Resources resources, int bitmapId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, bitmapId, options);
        int dimensions[] = new int[2];
        dimensions[0] = options.outWidth;
        dimensions[1] = options.outHeight;
        return dimensions;
    }
    
    /**
     * Writes the position to the active template's preference and resets that template's saved
     * resid. It requires setupGrid to have run, because adapter is used without a null check.
     */
    void applyWallpaper(int position) {
        if (wallpaperType == 1) {
            UpdatePrefs.setDefaultTemplateWallpaper(this, position);
            ImageCropHelper.saveDefaultResid(this, "");
        } else {
            UpdatePrefs.setStarTemplateWallpaper(this, position);
            ImageCropHelper.saveStarResid(this, "");
        }
        adapter.notifyDataSetChanged();
    }
}
