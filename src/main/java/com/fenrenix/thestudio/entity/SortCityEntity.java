/*
 * Serializable letter group of cities, whose names sit in the nested DistrictEntity string list.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class SortCityEntity implements Serializable {

    public String key; // A-Z城市的分类
    public DistrictEntity array; // 具体的城市

}
