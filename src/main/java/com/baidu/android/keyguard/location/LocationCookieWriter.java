/*
 * Location callback that converts each received location into a LocationRecord and writes it as a
 * cookie. It keeps no per-location state, so reset has nothing to clear.
 */
package com.baidu.android.keyguard.location;

import android.content.Context;

import java.math.BigDecimal;

/**
 * Set Cookie when  location info is available
 */
public class LocationCookieWriter implements LocationCallback {
    private Context context;

    public LocationCookieWriter(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationReceived(LocationInfo location) {
        LocationRecord rec = toLocationRecord(context, location);
        LocationCookie.setLocationCookie(context, rec);
    }

    @Override
    public void reset() {
        //do nothing
    }

    private LocationRecord toLocationRecord(Context context, LocationInfo loc) {
        LocationRecord rec = new LocationRecord();
        rec.address = loc.addressStr;
        // The coordinate is packed as longitude_latitude_radius. The radius keeps its default
        // double text, for example "116.400000_39.900000_40.0".
        rec.coordinate = formatCoordinate(loc.longitude) + "_" + formatCoordinate(loc.latitude) + "_"
                + loc.radius;
        rec.city = loc.city;
        rec.district = loc.district;
        rec.street = loc.street;
        rec.cityCode = loc.cityCode;
        return rec;
    }

    /**
     * Formats a coordinate with six decimal places.
     */
    public static String formatCoordinate(double coordinate) {
        // BigDecimal(double) uses the exact binary value before rounding half-up. Example: 116.4
        // becomes "116.400000", and the scale always prints six decimals.
        return new BigDecimal(coordinate).setScale(6, BigDecimal.ROUND_HALF_UP).toString();
    }
}
