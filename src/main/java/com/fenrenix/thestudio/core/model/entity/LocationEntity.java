/*
 * Holds a resolved location: address text, longitude and latitude as doubles, city, city code and
 * point-of-interest name. The string getters are routed through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

/**
 * <p>地理位置信息实体</p>
 */
public class LocationEntity implements BaseEntity {
    private String address;
    /**
     * Primitive doubles default to 0.0 when never set, so an unset position reads the same as the
     * coordinate 0.
     */
    private double longitude;
    private double latitude;
    private String city;
    private String cityCode;
    private String poiName;

    public String getAddress() {
        return NullSafe.nullToEmpty(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCity() {
        return NullSafe.nullToEmpty(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return NullSafe.nullToEmpty(cityCode);
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPoiName() {
        return NullSafe.nullToEmpty(poiName);
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an unset address or city
        // is concatenated as null; cityCode and poiName are left out of the text.
        return "地址:" + address +
                "\n  经度: " + longitude + "\n 纬度: " + latitude + "\n 城市:" + city;
    }
}
