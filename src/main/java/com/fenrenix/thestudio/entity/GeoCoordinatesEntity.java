/*
 * Serializable pair of a longitude and a latitude.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class GeoCoordinatesEntity implements Serializable {
    public double longitude;//经度
    public double latitude;//纬度

    public GeoCoordinatesEntity() {
    }

    /**
     * Longitude comes first, then latitude, so swapping the arguments stores the two values in the
     * wrong fields.
     */
    public GeoCoordinatesEntity(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
