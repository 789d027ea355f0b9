/*
 * A serializable latitude and longitude pair. Its filling constructor takes latitude first, the
 * opposite of CityEntity's argument order.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class LatLonEntity implements Serializable {
    public double latitude;
    public double longitude;

    public LatLonEntity() {
    }

    public LatLonEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
