/*
 * A serializable named place with its coordinates. The filling constructor takes longitude before
 * latitude, the reverse of LatLonEntity's.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class CityEntity implements Serializable {
    public String name;
    public double longitude;
    public double latitude;

    public CityEntity() {
    }

    public CityEntity(String name, double longitude, double latitude) {
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
