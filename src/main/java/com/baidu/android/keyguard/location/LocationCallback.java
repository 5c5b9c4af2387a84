package com.baidu.android.keyguard.location;

/**
 * The location callback.
 */
interface LocationCallback {
    /**
     * When location is available,this method will be called.
     * @param location available location.
     */
    public void onLocationReceived(LocationInfo location);

    /**
     * LocationCookieWriter implements this as a no-op.
     */
    public void reset();
}
