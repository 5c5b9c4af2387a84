/*
 * Finds faces in the activity's bitmap and places crop overlays on its image view. run() shrinks
 * the bitmap so it is at most 256 pixels wide, runs the platform face detector on the copy, and
 * then posts a FaceResultRunnable to the activity's handler. That runnable calls back into
 * applyFaceCrop once per face found, or into applyDefaultCrop when none were found. By then the
 * scale field has been inverted in run(), so it maps detector coordinates back to full-size bitmap
 * coordinates.
 */
package com.baidu.android.keyguard.imagecrop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import com.baidu.android.keyguard.utils.StatReporter;

class FaceDetectTask implements Runnable {
    final ImageCropActivity activity;
    int faceCount;
    private Matrix imageMatrix;
    /**
     * Holds the downscale factor until run() inverts it into an upscale factor. It stays 1 when
     * the bitmap is 256 pixels wide or less.
     */
    private float scale = 1f;
    /**
     * Capacity of this array caps the detector at three faces. Entries past faceCount are not
     * filled in by this run.
     */
    FaceDetector.Face faces[] = new FaceDetector.Face[3];

    FaceDetectTask(ImageCropActivity activity) {
        this.activity = activity;
    }

    private Bitmap createScaledBitmap() {
        if (activity.bitmap == null) {
            return null;
        }
        // Example: a 1024-wide bitmap gives a scale of 0.25, so detection runs on a 256-wide copy
        // with the same aspect ratio.
        if (activity.bitmap.getWidth() > 256) {
            scale = 256f / activity.bitmap.getWidth();
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap faceTestBitmap =
                Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight(), matrix, true);
        return faceTestBitmap;
    }

    public void run() {
        imageMatrix = activity.imageView.getImageMatrix();
        Bitmap faceTestBitmap = createScaledBitmap();
        // Turns the downscale into an upscale for mapping results back. A scale of 0.25 becomes 4.
        // Without face detection the value is still inverted but unused.
        scale = 1f / scale;
        if (faceTestBitmap != null && activity.doFaceDetection) {
            FaceDetector detector =
                    new FaceDetector(faceTestBitmap.getWidth(), faceTestBitmap.getHeight(), faces.length);
            faceCount = detector.findFaces(faceTestBitmap, faces);
        }
        // Only a distinct scaled copy is recycled. Recycling the activity's own bitmap would break
        // the later crops and drawing.
        if (faceTestBitmap != null && faceTestBitmap != activity.bitmap) {
            faceTestBitmap.recycle();
        }
        // Overlay placement touches views, so the results are handed to the activity's handler
        // rather than applied on this thread.
        activity.handler.post(new FaceResultRunnable(this));
    }

    /**
     * With no preset crop rectangle, centres the largest box that fits the shorter image side and
     * the requested aspect. Example: 800x600 image with aspect 16:9 gives width 600, height
     * 9*600/16 = 337, placed at x=100, y=131.
     */
    final void applyDefaultCrop() {
        StatReporter.report("CropImage", "makeDefault");
        CropOverlay overlay = new CropOverlay(activity.imageView);
        int iw = activity.bitmap.getWidth();
        int ih = activity.bitmap.getHeight();
        Rect imageRect = new Rect(0, 0, iw, ih);
        StatReporter.report("CropImage", "mCropRect:" + activity.cropRect);
        RectF cropRect;
        if (activity.cropRect != null) {
            cropRect = activity.cropRect;
        } else {
            int cropWidth = Math.min(iw, ih);
            int cropHeight;
            if (activity.aspectX != 0 && activity.aspectY != 0) {
                // Fit the crop area to the requested aspect ratio
                if (activity.aspectX > activity.aspectY) {
                    cropHeight = activity.aspectY * cropWidth / activity.aspectX;
                } else {
                    // Portrait aspect keeps the full short side as height and narrows the width
                    // instead. For example, 9:16 on a 600 side gives width 337, height 600.
                    int fittedWidth = activity.aspectX * cropWidth / activity.aspectY;
                    cropHeight = cropWidth;
                    cropWidth = fittedWidth;
                }
            } else {
                cropHeight = cropWidth;
            }

            int x = (iw - cropWidth) / 2;
            int y = (ih - cropHeight) / 2;
            cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        }
        boolean maintainAspect = (activity.aspectX != 0 && activity.aspectY != 0);
        overlay.setup(imageMatrix, imageRect, cropRect, activity.circleCrop, maintainAspect);
        activity.imageView.addOverlay(overlay);
    }

    final void applyFaceCrop(FaceDetector.Face face) {
        PointF midPoint = new PointF();
        float eyeDist = face.eyesDistance();
        // The box half-size is twice the eye distance in full-size pixels. Example: eye distance
        // 20 on the scaled copy with scale 4 gives radius 160, so the box is 320 pixels square.
        int radius = (int)(eyeDist * scale) * 2;
        face.getMidPoint(midPoint);
        midPoint.x *= scale;
        midPoint.y *= scale;
        int midX = (int)midPoint.x;
        int midY = (int)midPoint.y;

        CropOverlay cropOverlay = new CropOverlay(activity.imageView);

        int width = activity.bitmap.getWidth();
        int height = activity.bitmap.getHeight();

        Rect imageRect = new Rect(0, 0, width, height);

        // Make a head size box 
        RectF face_rect = new RectF(midX, midY, midX, midY);
        face_rect.inset(-radius, -radius);

        // Check the edges so the head box is inside the image
        if (face_rect.left < 0) {
            // Each edge check shrinks the box equally on all sides by the overshoot, so it stays
            // square and centred on the face. Example: left at -30 shrinks it by 30 all round,
            // moving left to 0.
            face_rect.inset(-face_rect.left, -face_rect.left);
        }

        if (face_rect.top < 0) {
            face_rect.inset(-face_rect.top, -face_rect.top);
        }

        if (face_rect.right > imageRect.right) {
            face_rect.inset(face_rect.right - imageRect.right, face_rect.right - imageRect.right);
        }

        if (face_rect.bottom > imageRect.bottom) {
            face_rect.inset(face_rect.bottom - imageRect.bottom, face_rect.bottom - imageRect.bottom);
        }

        boolean maintainAspect = (activity.aspectX != 0 && activity.aspectY != 0);

        cropOverlay.setup(imageMatrix, imageRect, face_rect, activity.circleCrop, maintainAspect);
        activity.imageView.addOverlay(cropOverlay);
    }
}
