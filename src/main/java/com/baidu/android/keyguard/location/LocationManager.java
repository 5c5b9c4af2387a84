/*
 * A process-wide singleton built on the application context, holding one LocationClient and a
 * callback list that starts with a LocationCookieWriter. start sets requestPending and locating
 * and starts a thread with a delay that keeps requests at least REQUEST_INTERVAL apart.
 * onLocationReceived stores the fix, clears locating and passes it to each callback; stop cancels
 * updates and resets every callback.
 */
package com.baidu.android.keyguard.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last location and passes each new one to the callbacks (the location cookie).
 */
public final class LocationManager {

    /** A new request waits until this long after the last one. */
    private static final long REQUEST_INTERVAL = 10 * 60 * 1000;

    private static LocationManager instance;

    /**
     * Read by start to work out the delay.
     */
    long lastRequestTime;

    LocationClient locationClient;

    /**
     * start returns early while this or locating is set.
     */
    boolean requestPending;

    boolean locating;

    private LocationInfo lastLocation;

    private final List<LocationCallback> callbacks = new ArrayList<LocationCallback>();

    private LocationManager(Context context) {
        Context appContext = context.getApplicationContext();
        locationClient = new LocationClient(this, appContext);
        callbacks.add(new LocationCookieWriter(appContext));
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    /**
     * Stops the current manager and drops it; the next getInstance builds a new one.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public synchronized void start() {
        if (requestPending || locating) {
            return;
        }
        requestPending = true;
        locating = true;
        // E.g. a last request 4 minutes ago gives 6 minutes (360000 ms); a time of 0 or one more
        // than 10 minutes ago gives 0, never a negative delay.
        long delay = Math.max(0, lastRequestTime + REQUEST_INTERVAL - System.currentTimeMillis());
        new Thread(new DelayedLocationRequest(this, delay), "keyguard_thread_location").start();
    }

    public synchronized void stop() {
        locationClient.stop();
        locating = false;
        for (LocationCallback callback : callbacks) {
            callback.reset();
        }
    }

    /**
     * Not synchronized; null until the first fix arrives.
     */
    public LocationInfo getLastLocation() {
        return lastLocation;
    }

    void onLocationReceived(LocationInfo location) {
        lastLocation = location;
        // Clearing locating lets a later start go ahead, once requestPending is also clear.
        locating = false;
        for (LocationCallback callback : callbacks) {
            callback.onLocationReceived(location);
        }
    }
}
