package com.baidu.android.keyguard.imagecrop;

import java.io.File;

/**
 * Deletes one file; run on the thread started by ImageCropHelper.deleteFileAsync.
 */
class FileDeleteTask implements Runnable {

    final String path;

    FileDeleteTask(String path) {
        this.path = path;
    }

    public void run() {
        if (path != null) {
            new File(path).delete();
        }
    }
}
