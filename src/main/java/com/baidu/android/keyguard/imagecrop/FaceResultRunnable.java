/*
 * Runs on the activity's handler after detection and turns the detector results into crop
 * overlays. It records whether several faces were found, adds one overlay per face or a single
 * default overlay, and gives focus when only one overlay exists.
 */
package com.baidu.android.keyguard.imagecrop;

import android.widget.Toast;

import com.baidu.android.keyguard.R;

class FaceResultRunnable implements Runnable {

    final FaceDetectTask task;

    FaceResultRunnable(FaceDetectTask task) {
        this.task = task;
    }

    public void run() {
        task.activity.multipleFaces = task.faceCount > 1;
        if (task.faceCount > 0) {
            for (int i = 0; i < task.faceCount; i++) {
                task.applyFaceCrop(task.faces[i]);
            }
        } else {
            task.applyDefaultCrop();
        }

        task.activity.imageView.invalidate();
        // Auto-selection happens only with exactly one overlay. With several faces the user must
        // pick one, which the toast below explains.
        if (task.activity.imageView.overlays.size() == 1) {
            task.activity.selectedOverlay = (CropOverlay)task.activity.imageView.overlays.get(0);
            task.activity.selectedOverlay.setFocus(true);
        }

        if (task.faceCount > 1) {
            Toast.makeText(task.activity, R.string.multiface_crop_help, Toast.LENGTH_SHORT).show();
        }
    }
}
