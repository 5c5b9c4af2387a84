/*
 * Plain data holder for one location fix. Callbacks read its public fields directly, and toString
 * prints each field for logging.
 */
package com.baidu.android.keyguard.location;

/**
 * Information of the location.
 */
public class LocationInfo {
    /**
     * Time of current location
     */
    public long time;
    public double longitude;
    public double latitude;
    public double radius;
    public String addressStr;
    public String province;
    public String city;
    public String street;
    public String streetNo;
    public String district;
    public String cityCode;

    @Override
    public String toString() {
        return "LocationInfo [time=" + time + ", longitude=" + longitude + ", latitude=" + latitude
                + ", radius=" + radius + ", addressStr=" + addressStr + ", province=" + province
                + ", city=" + city + ", street=" + street + ", streetNo=" + streetNo
                + ", district=" + district + ", cityCode=" + cityCode + "]";
    }
}
