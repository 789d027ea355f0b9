// Stand-in for the AMap search SDK: asks where a named place is (in a city, which may be empty).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }
}
