/*
 * When a downloaded image completes, finds the file through the download provider and launches a
 * crop activity for it. It accepts only content URIs from the two download authorities and queries
 * the row's _data path and entity name. On the completed action it picks a crop output file by
 * template type and starts ImageCropHelper's crop intent in a new task. Whether the crop starts
 * depends on the path being present and the file existing on disk, not on the status column.
 */
package com.baidu.android.keyguard.downloads.ext;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.downloads.DownloadContract;
import com.baidu.android.keyguard.downloads.Downloads;
import com.baidu.android.keyguard.imagecrop.ImageCropHelper;
import com.baidu.android.keyguard.utils.UpdatePrefs;

import java.io.File;

public class WallpaperDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ContentResolver contentResolver = context.getContentResolver();
        Uri imageUri = intent.getData();
        if (imageUri != null && isDownloadUri(imageUri)) {
            Cursor c = null;
            String filePath = null;
            String filename = null;
            try {
                c = contentResolver.query(imageUri,
                        new String[]{
                                "_id",
                                "_data",
                                "mimetype",
                                "status",
                                "entity"},
                        null, null, null);
                // With no matching row, both filePath and filename stay null, and the null check
                // below then skips the crop.
                if (c != null && c.moveToFirst()) {
                    filePath = c.getString(c.getColumnIndex("_data"));
                    c.getInt(c.getColumnIndex("status"));
                    filename = c.getString(c.getColumnIndex("entity"));
                }
            } catch (Exception e) {
                // A query failure ends handling with nothing launched; the finally block still
                // closes the cursor.
                return;
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        // ignore close failures
                    }
                }
            }

            if ("com.baidu.android.keyguard.intent.action.DOWNLOAD_COMPLETED".equals(action)) {
                if (filePath != null) {
                    File img = new File(filePath);
                    // A path recorded in the row but missing on disk is skipped with no message.
                    if (img.exists()) {
                        File croppedFile;
                        // Template type 1 sends the crop result to the slide variant of the user
                        // online crop file; any other value uses the plain one.
                        if(UpdatePrefs.getTemplateType(context) == 1){
                        	croppedFile = ImageCropHelper.getSlideUserOnlineCropFile(context);
                        }else{
                			croppedFile = ImageCropHelper.getUserOnlineCropFile(context);
                        }
                        // filename comes from the entity column and may be null when the row had
                        // none; it is passed along with the online wallpaper title string.
                        Intent cropIntent = ImageCropHelper.createCropIntent(context, Uri.fromFile(img), croppedFile, null,
                                filename, R.string.fragment_wallpaper_online_title);
                        // A receiver's Context is not an Activity, so startActivity from it needs
                        // FLAG_ACTIVITY_NEW_TASK or it throws.
                        cropIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(cropIntent);
                    }
                }
            }
        }
    }

    /**
     * Same scheme and authority test as in PackageDownloadReceiver: content scheme and one of the
     * two download authorities.
     */
    private static boolean isDownloadUri(Uri uri) {
        String authority = uri.getAuthority();
        return "content".equals(uri.getScheme()) && authority != null
                && (authority.equals(Downloads.CONTENT_URI.getAuthority())
                        || authority.equals(DownloadContract.CONTENT_URI.getAuthority()));
    }

}
