/*
 * Builds the intents that start ImageCropActivity, names the private files that crop results are
 * written to, and stores the chosen wallpaper identifiers in UpdatePrefs. Both intent builders set
 * the crop aspect and output size to the display's pixel size, so the cropped image matches the
 * screen's proportions. They also request JPEG output into a given file and switch face detection
 * off. They differ only in their last extras: a resid plus an optional preset rectangle, or a
 * customType flag. The file and preference helpers are independent static calls with no shared
 * state.
 */
package com.baidu.android.keyguard.imagecrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.baidu.android.keyguard.ResourceIdTables;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.io.File;

public class ImageCropHelper {
    /**
     * Count of built-in picture resources. Indexes at or beyond it lie past the built-in pictures,
     * starting with BASE_INDEX and then NEXT_INDEX.
     */
    public final static int ITEM_COUNT = ResourceIdTables.pictureResIds.length;
    public final static int BASE_INDEX = ITEM_COUNT;
    public final static int NEXT_INDEX = BASE_INDEX + 1;

    public static Intent createCropIntent(Context ctx, Uri selectedImage, File cropOutputFile,
            Rect adaptRect, String resid, int titleResId) {
        // Display size is read from the application context's resources, so every caller gets the
        // same screen dimensions.
        DisplayMetrics displayMetrics = ctx.getApplicationContext().getResources().getDisplayMetrics();

        // launch the app's own crop activity
        Intent cropIntent = new Intent(ctx, ImageCropActivity.class);

        // indicate image type and Uri
        cropIntent.setDataAndType(selectedImage, "image/*");
        // set crop properties
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", false);
        // indicate aspect of desired crop
        int baseWidth = displayMetrics.widthPixels;
        int baseHeight = displayMetrics.heightPixels;
        // Aspect is passed as raw pixel counts rather than a reduced ratio. Example: a 1080x1920
        // screen sends aspectX 1080 and aspectY 1920.
        cropIntent.putExtra("aspectX", baseWidth);
        cropIntent.putExtra("aspectY", baseHeight);
        // indicate output X and Y
        cropIntent.putExtra("outputX", baseWidth);
        cropIntent.putExtra("outputY", baseHeight);
        // set output file and JPG output format
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));
        cropIntent.putExtra("outputformat", Bitmap.CompressFormat.JPEG.name());
        // Face detection is switched off for these crops, so the crop activity starts from the
        // preset or centred rectangle.
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra("setWallpaper", false);
        cropIntent.putExtra("resid", resid);
        if (adaptRect != null) {
            // The preset rectangle travels as four ints in left, top, right, bottom order. Without
            // adaptRect the extra is omitted entirely.
            cropIntent.putExtra("cropRect", new int[] {adaptRect.left, adaptRect.top,
                    adaptRect.right, adaptRect.bottom});
        }
        cropIntent.putExtra("titleresid", titleResId);
        return cropIntent;
    }

    public static Intent createCustomCropIntent(Context ctx, Uri selectedImage,
            File cropOutputFile, boolean face, int titleResId) {
        DisplayMetrics displayMetrics = ctx.getApplicationContext().getResources().getDisplayMetrics();

        // launch the app's own crop activity
        Intent cropIntent = new Intent(ctx, ImageCropActivity.class);

        // indicate image type and Uri
        cropIntent.setDataAndType(selectedImage, "image/*");
        // set crop properties
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", false);
        // indicate aspect of desired crop
        int baseWidth = displayMetrics.widthPixels;
        int baseHeight = displayMetrics.heightPixels;
        cropIntent.putExtra("aspectX", baseWidth);
        cropIntent.putExtra("aspectY", baseHeight);
        // indicate output X and Y
        cropIntent.putExtra("outputX", baseWidth);
        cropIntent.putExtra("outputY", baseHeight);
        // set output file and JPG output format
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));
        cropIntent.putExtra("outputformat", Bitmap.CompressFormat.JPEG.name());
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra("setWallpaper", false);
        // This builder carries no resid or preset rectangle. The customType flag set from the face
        // argument is its only distinguishing extra.
        cropIntent.putExtra("customType", face);
        cropIntent.putExtra("titleresid", titleResId);
        return cropIntent;
    }

    /**
     * Each crop file helper uses the same name, crop.jpg, in its own private app directory, so the
     * four kinds of crop never overwrite each other. getDir creates the directory when it does not
     * exist.
     */
    public static File getDefaultCropFile(Context ctx) {
        return new File(ctx.getDir("user", Context.MODE_PRIVATE), "crop.jpg");
    }

    public static File getSlideUserCropFile(Context ctx) {
        return new File(ctx.getDir("slideuser", Context.MODE_PRIVATE), "crop.jpg");
    }
    
    public static File getUserOnlineCropFile(Context ctx){
        return new File(ctx.getDir("useronline", Context.MODE_PRIVATE), "crop.jpg");
    }

    public static File getSlideUserOnlineCropFile(Context ctx){
        return new File(ctx.getDir("slideuseronline", Context.MODE_PRIVATE), "crop.jpg");
    }
    
    /**
     * Reads the value that saveDefaultResid writes under the same preference key.
     */
    public static String getDefaultResid(Context ctx) {
        return UpdatePrefs.getString(ctx, "default_online_wallpaper_resid");
    }
    
    public static void saveDefaultResid(Context ctx, String resid) {
        UpdatePrefs.putString(ctx, "default_online_wallpaper_resid", resid);
    }
    
    public static String getStarResid(Context ctx) {
        return UpdatePrefs.getString(ctx, "star_online_wallpaper_resid");
    }
    
    public static void saveStarResid(Context ctx, String resid) {
        UpdatePrefs.putString(ctx, "star_online_wallpaper_resid", resid);
    }
    
    /**
     * Returns immediately and deletes on a separate named thread. The caller gets no result and no
     * notice of completion.
     */
    public static void deleteFileAsync(String file) {
        Thread delThread = new Thread(new FileDeleteTask(file));
        delThread.setName("ImageCropHelper delete file");
        delThread.start();
    }

    /**
     * Template 1 writes the default slot and every other template writes the star slot. A
     * null resid is stored as an empty string.
     */
    public static void saveWallpaperResid(Context context, int index, String resid) {
        if (UpdatePrefs.getTemplateType(context) == 1) {
            // The index is stored alongside the resid in the same template's slot, so the two
            // preferences are written as a pair.
            UpdatePrefs.setDefaultTemplateWallpaper(context, index);
            if (resid == null) {
                resid = "";
            }
            ImageCropHelper.saveDefaultResid(context, resid);
        } else {
            UpdatePrefs.setStarTemplateWallpaper(context, index);
            if (resid == null) {
                resid = "";
            }
            ImageCropHelper.saveStarResid(context, resid);
        }
    }
}
