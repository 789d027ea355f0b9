/*
 * Holds a city name plus a nested Geo that carries a coordinate array.
 */
package com.fenrenix.thestudio.entity;

public class CityInfo {

    public String name;
    public Geo geo;

    public class Geo {
        public double[] coordinates;// 经纬度

    }
}
