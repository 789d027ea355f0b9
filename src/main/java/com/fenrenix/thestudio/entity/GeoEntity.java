/*
 * Bundles a place's name and address with its city and its coordinates, all as public serializable
 * fields.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 新闻的发生地点
 */
public class GeoEntity implements Serializable {
    public String name;
    public String address;
    public CityEntity city;
    public GeoCoordinatesEntity coordinates;
}
