/*
 * Holds a latitude and longitude pair as strings mapped to the JSON keys lat and lon; the getters
 * pass through NullSafe.nullToEmpty and parse no numbers.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class LonLatEntity implements BaseEntity {
    @SerializedName(value = "lat")
    private String lat;
    @SerializedName(value = "lon")
    private String lon;

    public String getLat() {
        return NullSafe.nullToEmpty(lat);
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return NullSafe.nullToEmpty(lon);
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
