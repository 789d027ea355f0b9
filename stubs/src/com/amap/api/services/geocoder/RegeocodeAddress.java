// Stand-in for the AMap search SDK: the address at a point (the stand-in knows its city only).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String city;

    public RegeocodeAddress(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return "";
    }
}
