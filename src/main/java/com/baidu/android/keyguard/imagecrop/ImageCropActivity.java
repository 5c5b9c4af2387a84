/*
 * Decodes the intent's image subsampled to about twice the requested output size and shows it in
 * the crop view, with a face-detection thread started. The intent extras set the output size, an
 * optional preset rectangle and whether the delete button shows. save draws the focused overlay's
 * rectangle, scaled, into a new bitmap, writes it to the output path and records the wallpaper
 * choice. Saving and deleting each set a result and finish; back finishes with no result.
 */
package com.baidu.android.keyguard.imagecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.keyguard.BaseActivity;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.FeedItem;
import com.baidu.android.keyguard.utils.StatReporter;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the image of the intent data (extras from ImageCropHelper) into the "output" file at
 * outputX x outputY and makes it the wallpaper of the current template: BASE_INDEX for an own
 * photo ("customType"), NEXT_INDEX with the resid and the saved rectangle for a downloaded one.
 * Result: cropResult 2 (cropped) or 1 (the downloaded wallpaper resid was deleted).
 */
public class ImageCropActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The decoded, possibly subsampled image; overlay rectangles are in its pixels, not in the
     * original file's.
     */
    Bitmap bitmap;
    ImageViewTouchBase imageView;
    boolean doFaceDetection;
    /**
     * Created while onCreate runs, so it posts to the main thread.
     */
    final Handler handler = new Handler();
    /**
     * Preset crop rectangle from the "cropRect" extra; stays null when the extra is absent.
     */
    RectF cropRect;
    int aspectX;
    int aspectY;
    boolean circleCrop;
    boolean multipleFaces;
    CropOverlay selectedOverlay;
    private int outputX;
    private int outputY;
    private String resid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        Intent intent = getIntent();
        int titleResId = intent.getIntExtra("titleresid", 0);
        if (titleResId != 0) {
            ((TextView) findViewById(R.id.title_text)).setText(titleResId);
        }
        aspectX = intent.getIntExtra("aspectX", 0);
        aspectY = intent.getIntExtra("aspectY", 0);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        doFaceDetection = !intent.getBooleanExtra("noFaceDetection", false);
        resid = intent.getStringExtra("resid");
        int[] rect = intent.getIntArrayExtra("cropRect");
        if (rect != null) {
            // The array is read as left, top, right, bottom.
            cropRect = new RectF(rect[0], rect[1], rect[2], rect[3]);
        }
        imageView = (ImageViewTouchBase) findViewById(R.id.crop_image);
        findViewById(R.id.title_back_icon).setOnClickListener(this);
        findViewById(R.id.crop_save).setOnClickListener(this);
        // only the local grid (which waits for the result) can drop a downloaded wallpaper
        View delete = findViewById(R.id.crop_delete);
        delete.setOnClickListener(this);
        // getCallingActivity is non-null only when this activity was started for a result, so only
        // then can the deletion be reported back.
        delete.setVisibility(resid != null && getCallingActivity() != null ? View.VISIBLE : View.GONE);

        bitmap = loadBitmap(intent.getData());
        // A failed decode ends the activity before any result is set, so the caller sees
        // RESULT_CANCELED.
        if (bitmap == null) {
            finish();
            return;
        }
        imageView.setRotatableBitmap(new RotatableBitmap(bitmap), true);
        // Face detection runs on its own named thread to keep the main thread free.
        new Thread(new FaceDetectTask(this), "FaceDetectTask").start();
    }

    /** Decodes the image, halved until it is at most twice the output size. */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into outWidth and outHeight.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // E.g. a 4000 x 3000 image with output 1000 x 750: 2000 >= 2000 and 1500 >= 1500 give
            // 2, then 1000 < 2000 stops, decoding 2000 x 1500; an unset output size counts as 1
            // px.
            while (options.outWidth / (options.inSampleSize * 2) >= Math.max(outputX, 1) * 2
                    && options.outHeight / (options.inSampleSize * 2) >= Math.max(outputY, 1) * 2) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return b;
        } catch (Exception e) {
            // Any failure is reported and returns null, which makes onCreate finish.
            StatReporter.report("CropImage", e.toString());
            return null;
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.crop_save) {
            save();
        } else if (id == R.id.crop_delete) {
            // Deletes the downloaded wallpaper, then returns cropResult 1 with its resid.
            DataManager.getInstance(this).deleteWallpaper(resid);
            setResult(RESULT_OK, new Intent().putExtra("cropResult", 1).putExtra("resid", resid));
            finish();
        } else {
            finish();
        }
    }

    private void save() {
        // Starts from selectedOverlay, but any focused overlay in the view replaces it; with
        // several focused, the last one wins.
        CropOverlay overlay = selectedOverlay;
        for (int i = 0; i < imageView.overlays.size(); i++) {
            if (((CropOverlay) imageView.overlays.get(i)).hasFocus()) {
                overlay = (CropOverlay) imageView.overlays.get(i);
            }
        }
        // Nothing to crop: the activity stays open and no result is set.
        if (overlay == null) {
            return;
        }
        Rect r = overlay.getCropRect();
        // A zero output size falls back to the crop rectangle's own size.
        int width = outputX != 0 ? outputX : r.width();
        int height = outputY != 0 ? outputY : r.height();
        // RGB_565 stores no alpha, which the compressed output does not need here.
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // Scales the whole source rectangle into the full target, so the picture stretches if the
        // crop and output ratios differ.
        new Canvas(cropped).drawBitmap(bitmap, r, new Rect(0, 0, width, height), null);
        try {
            // The output URI's path is used directly as a file path.
            Uri output = (Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            FileOutputStream out = new FileOutputStream(output.getPath());
            // The "outputformat" extra must name a CompressFormat constant, such as "JPEG",
            // otherwise valueOf throws and the catch below handles it; quality is 90.
            cropped.compress(Bitmap.CompressFormat.valueOf(getIntent().getStringExtra("outputformat")),
                    90, out);
            out.close();
        } catch (Exception e) {
            StatReporter.report("CropImage", e.toString());
            // A failed write leaves the activity open with no result.
            return;
        }
        Intent result = new Intent();
        if (getIntent().hasExtra("customType")) {
            // Own photo: BASE_INDEX is saved with an empty resid and the result carries no
            // cropResult extra.
            ImageCropHelper.saveWallpaperResid(this, ImageCropHelper.BASE_INDEX, "");
        } else {
            // the lock screens show the online crop file for NEXT_INDEX; the rect is reused next time
            ImageCropHelper.saveWallpaperResid(this, ImageCropHelper.NEXT_INDEX, resid);
            FeedItem item = new FeedItem();
            item.setBounds(r);
            // Stores the chosen bounds under the resid so the same crop can be restored.
            DataManager.getInstance(this).updateWallpaperCrop(item, resid);
            result.putExtra("cropResult", 2).putExtra("resid", resid)
                    .putExtra("cropRect", new int[] {r.left, r.top, r.right, r.bottom});
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
