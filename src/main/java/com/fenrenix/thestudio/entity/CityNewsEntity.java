/*
 * Serializable record of a city's name, news count and coordinates.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class CityNewsEntity implements Serializable {
    /**
     * 城市名称
     */
    public String name;
    /**
     * 新闻数量
     */
    public int count;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;

    /**
     * Builds a debug string listing all four fields, for example CityNewsEntity{name='X', count=3,
     * latitude=23.1, longitude=113.3}.
     */
    @Override
    public String toString() {
        return "CityNewsEntity{" +
                "name='" + name + '\'' +
                ", count=" + count +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
