/*
 * Issues one location request on a worker thread, optionally after a blocking sleep, and updates
 * the manager's request state.
 */
package com.baidu.android.keyguard.location;

class DelayedLocationRequest implements Runnable {

    final long delayMillis;

    final LocationManager manager;

    DelayedLocationRequest(LocationManager manager, long delayMillis) {
        this.manager = manager;
        this.delayMillis = delayMillis;
    }

    public final void run() {
        if (delayMillis > 0) {
            try {
                // The sleep blocks the calling thread, so this must not run on the UI thread. If
                // the sleep is interrupted, the request still goes out at once.
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        manager.lastRequestTime = System.currentTimeMillis();
        int result = manager.locationClient.requestLocation();
        // The pending flag clears whatever the result. A nonzero result also clears the locating
        // flag.
        manager.requestPending = false;
        if (result != 0) {
            manager.locating = false;
        }
    }
}
