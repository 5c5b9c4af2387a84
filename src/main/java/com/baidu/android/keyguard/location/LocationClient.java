/*
 * Picks the best enabled provider, reports its last known fix at once if there is one, and asks
 * for a single fresh update on the main looper. Each fix, cached or fresh, becomes a LocationInfo
 * filled from the first geocoded address when one is found, and goes to
 * LocationManager.onLocationReceived. One request can therefore report twice.
 */
package com.baidu.android.keyguard.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Asks the platform's location service for one fix and hands it to the manager.
 */
class LocationClient implements LocationListener {

    private final LocationManager manager;

    /**
     * The platform service, fully qualified because this package has its own LocationManager.
     */
    private final android.location.LocationManager service;

    private final Context context;

    LocationClient(LocationManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        service = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns 0 when a fix was asked for, 1 when no provider is enabled or the permission is missing.
     */
    int requestLocation() {
        try {
            // true limits the choice to enabled providers.
            String provider = service.getBestProvider(new Criteria(), true);
            if (provider == null) {
                return 1;
            }
            Location last = service.getLastKnownLocation(provider);
            if (last != null) {
                // A cached fix is delivered at once on the calling thread, before the fresh one.
                onLocationChanged(last);
            }
            // The main looper makes the callback run on the main thread, whatever thread calls
            // this.
            service.requestSingleUpdate(provider, this, Looper.getMainLooper());
            return 0;
        } catch (SecurityException e) {
            return 1;
        }
    }

    void stop() {
        // Cancels a single update that has not arrived yet.
        service.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationInfo info = new LocationInfo();
        info.time = location.getTime();
        info.longitude = location.getLongitude();
        info.latitude = location.getLatitude();
        // The accuracy in metres is stored as the radius.
        info.radius = location.getAccuracy();
        try {
            // A blocking lookup that asks for at most one address.
            List<Address> addresses = new Geocoder(context).getFromLocation(info.latitude, info.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                info.addressStr = address.getAddressLine(0);
                info.province = address.getAdminArea();
                info.city = address.getLocality();
                info.district = address.getSubLocality();
                info.street = address.getThoroughfare();
                info.streetNo = address.getSubThoroughfare();
                // The postal code is stored as cityCode.
                info.cityCode = address.getPostalCode();
            }
        } catch (IOException e) {
            // no address: the coordinates alone are kept
        }
        manager.onLocationReceived(info);
    }
}
