/*
 * Serializable row for a city choice, holding the city, a count and whether it came from GPS
 * location, with all three set together by the single constructor.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class CityChooseEntity implements Serializable {
    public String city;//城市
    public int num;    //多少个
    public boolean gps;//是否是gps定位

    public CityChooseEntity(String city, int num, boolean gps) {
        super();
        this.city = city;
        this.num = num;
        this.gps = gps;
    }
}
