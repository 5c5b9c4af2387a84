package com.baidu.android.keyguard.location;

/**
 * The location as written into the H_LOC_APP cookie.
 */
public class LocationRecord {
    public String coordinate;
    public String cityCode;
    public String city;
    public String district;
    public String street;
    public String address;
    public String type;
}
